/*
 * Any call into these bodies ends in an exception and returns no Task, whereas the SDK's
 * ParsePinningEventuallyQueue really keeps commands pinned in its local datastore and sends them
 * to the server once it can.
 */
package com.parse;

import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

/**
 * Stand-in for the Parse SDK's ParsePinningEventuallyQueue (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParsePinningEventuallyQueue {
  static Object a(ParsePinningEventuallyQueue a, EventuallyPin b, Task c) { throw new UnsupportedOperationException(); }
  static Object b(ParsePinningEventuallyQueue a, EventuallyPin b, Task c) { throw new UnsupportedOperationException(); }
  static Object c(ParsePinningEventuallyQueue a, Task b) { throw new UnsupportedOperationException(); }
  static Object d(ParsePinningEventuallyQueue a, Task b) { throw new UnsupportedOperationException(); }
  static Object e(ParsePinningEventuallyQueue a, String b, TaskCompletionSource c, Task d) { throw new UnsupportedOperationException(); }
  static Object g(ParsePinningEventuallyQueue a, Task b) { throw new UnsupportedOperationException(); }
  static Object i(ParsePinningEventuallyQueue a, EventuallyPin b, String c, Task d) { throw new UnsupportedOperationException(); }
  static Object j(ParsePinningEventuallyQueue a, String b, Task c) { throw new UnsupportedOperationException(); }
  static Object k(ParseObject a, ParsePinningEventuallyQueue b, ParseRESTCommand c, Task d, TaskCompletionSource e) { throw new UnsupportedOperationException(); }
  static Object l(ParseObject a, ParsePinningEventuallyQueue b, ParseRESTCommand c, Task d, TaskCompletionSource e) { throw new UnsupportedOperationException(); }
  static Object m(ParsePinningEventuallyQueue a, EventuallyPin b, ParseOperationSet c, Task d) { throw new UnsupportedOperationException(); }
  static Object n(Task a, Task b) { throw new UnsupportedOperationException(); }
  static Object o(ParsePinningEventuallyQueue a, Task b) { throw new UnsupportedOperationException(); }
  static Object p(ParsePinningEventuallyQueue a, EventuallyPin b, ParseOperationSet c, int d, ParseObject e, Task f) { throw new UnsupportedOperationException(); }
  static Object q(ParsePinningEventuallyQueue a, TaskCompletionSource b, Task c) { throw new UnsupportedOperationException(); }
  static Object r(ParsePinningEventuallyQueue a, Task b) { throw new UnsupportedOperationException(); }
}
