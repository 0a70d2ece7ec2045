package com.parse;

import com.parse.boltsinternal.Task;
import java.io.File;

/**
 * Stand-in for the Parse SDK's ParseFileController (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseFileController {
  static Object a(ParseFileController a, ParseFile.State b, File c, Task d) { throw new UnsupportedOperationException(); }
  static Object b(ParseFileController a, ParseFile.State b, byte[] c, Task d) { throw new UnsupportedOperationException(); }
}
