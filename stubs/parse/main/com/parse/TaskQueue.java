package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's TaskQueue (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class TaskQueue {
  static Object a(Task a, Task b) { throw new UnsupportedOperationException(); }
  static Object b(Task a) { throw new UnsupportedOperationException(); }
  static Object c(Task a, Task b) { throw new UnsupportedOperationException(); }
}
