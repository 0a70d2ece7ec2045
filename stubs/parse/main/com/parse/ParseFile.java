package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's ParseFile (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseFile {
  /**
   * Empty; the SDK's State holds name, content type and url.
   */
  static class State {}

  static Object i(ParseFile a, ProgressCallback b, Task c, Task d, String e) { throw new UnsupportedOperationException(); }
  static Object m(ParseFile a, Task b) { throw new UnsupportedOperationException(); }
  static Object o(ParseFile a, ProgressCallback b, Task c, Task d, String e) { throw new UnsupportedOperationException(); }
}
