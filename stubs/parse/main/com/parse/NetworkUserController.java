/*
 * The ParseRESTUserCommand passed in is never touched.
 */
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's NetworkUserController (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class NetworkUserController {
  static Object a(NetworkUserController a, Task b) { throw new UnsupportedOperationException(); }
  static Object b(NetworkUserController a, ParseRESTUserCommand b, Task c) { throw new UnsupportedOperationException(); }
}
