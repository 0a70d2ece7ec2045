package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's ParseInstallation (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
abstract class ParseInstallation extends ParseObject {
  static Object Q(ParseInstallation a, Task b) { throw new UnsupportedOperationException(); }
  static Object R(ParseInstallation a, String b, Task c, Task d) { throw new UnsupportedOperationException(); }
}
