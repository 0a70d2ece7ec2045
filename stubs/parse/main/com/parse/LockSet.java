/*
 * The two locks are never acquired.
 */
package com.parse;

import java.util.concurrent.locks.Lock;

/**
 * Stand-in for the Parse SDK's LockSet (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class LockSet {
  static int a(Lock a, Lock b) { throw new UnsupportedOperationException(); }
}
