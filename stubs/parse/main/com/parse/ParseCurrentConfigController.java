package com.parse;

/**
 * Stand-in for the Parse SDK's ParseCurrentConfigController (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseCurrentConfigController {
  static Object a(ParseCurrentConfigController a) { throw new UnsupportedOperationException(); }
}
