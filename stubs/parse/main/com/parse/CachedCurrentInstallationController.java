/*
 * Holds no state, and no method reads its arguments before failing.
 */
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's CachedCurrentInstallationController (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class CachedCurrentInstallationController {
  static Object a(CachedCurrentInstallationController a, ParseInstallation b, Task c) { throw new UnsupportedOperationException(); }
  static Object b(CachedCurrentInstallationController a, ParseInstallation b, Task c) { throw new UnsupportedOperationException(); }
  static Object c(CachedCurrentInstallationController a, ParseInstallation b, Task c) { throw new UnsupportedOperationException(); }
}
