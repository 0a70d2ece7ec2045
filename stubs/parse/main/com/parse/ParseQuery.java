package com.parse;

import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Stand-in for the Parse SDK's ParseQuery (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseQuery {
  /**
   * Empty; the SDK's holds class name, constraints, order, limit, skip.
   */
  static class State {}

  static Object a(ParseQuery a, ParseQuery.State b, TaskCompletionSource c, Task d) { throw new UnsupportedOperationException(); }
  static Object b(ParseQuery a, TaskCompletionSource b, Task c) { throw new UnsupportedOperationException(); }
}
