/*
 * Holds no state; the two ParseObjectStore arguments and the tasks are never read.
 */
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's OfflineObjectStore (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class OfflineObjectStore {
  static Object a(OfflineObjectStore a, Task b) { throw new UnsupportedOperationException(); }
  static Object b(ParseObjectStore a, ParseObjectStore b, Task c) { throw new UnsupportedOperationException(); }
  static Object c(ParseObject a, Task b) { throw new UnsupportedOperationException(); }
  static Object d(OfflineObjectStore a, Task b) { throw new UnsupportedOperationException(); }
  static Object e(OfflineObjectStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object f(Task a, Task b) { throw new UnsupportedOperationException(); }
}
