package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Stand-in for the Parse SDK's ParseCommandCache (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseCommandCache {
  static Object c(ParseRESTCommand a, TaskCompletionSource b, Task c) { throw new UnsupportedOperationException(); }
  static Object d(Capture a, Task b) { throw new UnsupportedOperationException(); }
}
