package com.parse;

import com.parse.boltsinternal.Task;
import java.util.Map;

/**
 * Stand-in for the Parse SDK's ParseUser (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
abstract class ParseUser extends ParseObject {
  /**
   * Empty, unlike the SDK's, which also gives the session token and auth data.
   */
  static class State extends ParseObject.State {}

  static Object Q(ParseUser a, ParseOperationSet b, Task c) { throw new UnsupportedOperationException(); }
  static Object R(ParseUser a, Task b) { throw new UnsupportedOperationException(); }
  static Object S(ParseUser a, ParseOperationSet b, Task c) { throw new UnsupportedOperationException(); }
  static Object T(ParseUser.State a, Task b) { throw new UnsupportedOperationException(); }
  static Object U(ParseUser a, ParseOperationSet b, Task c) { throw new UnsupportedOperationException(); }
  static Object V(ParseUser a, Task b) { throw new UnsupportedOperationException(); }
  static Object W(ParseUser a, ParseOperationSet b, String c, Task d) { throw new UnsupportedOperationException(); }
  static Object X(ParseUser a, ParseUser b, String c, String d, Map e, Task f) { throw new UnsupportedOperationException(); }
  static Object Y(ParseUser a, String b, Task c) { throw new UnsupportedOperationException(); }
  static Object Z(ParseUser a, Task b, Task c) { throw new UnsupportedOperationException(); }
  static Object a0(Task a) { throw new UnsupportedOperationException(); }
}
