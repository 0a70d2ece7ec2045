/*
 * Holds no state; no method reads its arguments, so the ParseUser and Task passed in are left
 * untouched.
 */
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's CachedCurrentUserController (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class CachedCurrentUserController {
  static Object a(CachedCurrentUserController a, ParseUser b, Task c) { throw new UnsupportedOperationException(); }
  static Object b(CachedCurrentUserController a, ParseUser b, Task c) { throw new UnsupportedOperationException(); }
  static Object c(CachedCurrentUserController a, ParseUser b, Task c) { throw new UnsupportedOperationException(); }
  static Object d(Task a) { throw new UnsupportedOperationException(); }
  static Object e(CachedCurrentUserController a, ParseUser b, Task c) { throw new UnsupportedOperationException(); }
  static Object f(ParseUser a, Task b) { throw new UnsupportedOperationException(); }
  static Object h(CachedCurrentUserController a, boolean b, Task c) { throw new UnsupportedOperationException(); }
  static Object i(CachedCurrentUserController a, boolean b, Task c) { throw new UnsupportedOperationException(); }
}
