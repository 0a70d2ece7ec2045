package com.parse;

import java.io.File;

/**
 * Stand-in for the Parse SDK's ParseKeyValueCache (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseKeyValueCache {
  static int a(File a, File b) { throw new UnsupportedOperationException(); }
}
