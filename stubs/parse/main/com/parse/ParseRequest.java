package com.parse;

import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;
import com.parse.http.ParseHttpRequest;

/**
 * Stand-in for the Parse SDK's ParseRequest (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseRequest {
  static Object a(TaskCompletionSource a, Task b) { throw new UnsupportedOperationException(); }
  static Object c(ParseRequest a, ParseHttpClient b, ParseHttpRequest c, ProgressCallback d, Task e) { throw new UnsupportedOperationException(); }
  static Object e(ParseRequest a, Task b) { throw new UnsupportedOperationException(); }
}
