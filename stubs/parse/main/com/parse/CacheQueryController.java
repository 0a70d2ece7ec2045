/*
 * Carries no state; CommandDelegate is an empty marker interface.
 */
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's CacheQueryController (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class CacheQueryController {
  interface CommandDelegate {}

  static Object b(CacheQueryController.CommandDelegate a, Task b) { throw new UnsupportedOperationException(); }
  static Object c(CacheQueryController.CommandDelegate a, Task b) { throw new UnsupportedOperationException(); }
}
