package com.parse;

import com.parse.boltsinternal.Task;
import java.util.List;

/**
 * Stand-in for the Parse SDK's ParseRESTObjectBatchCommand (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseRESTObjectBatchCommand {
  static Object f(int a, List b, Task c) { throw new UnsupportedOperationException(); }
}
