package com.parse;

import java.util.Map;

/**
 * Stand-in for the Parse SDK's ParseAuthenticationManager (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseAuthenticationManager {
  static Object a(AuthenticationCallback a) { throw new UnsupportedOperationException(); }
  static Object b(AuthenticationCallback a, Map b) { throw new UnsupportedOperationException(); }
}
