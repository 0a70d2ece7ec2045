/*
 * Decider is a two-value predicate and ConstraintMatcher an empty base for SubQueryMatcher; the
 * boolean methods a, b, g, j and l throw rather than answer.
 */
package com.parse;

import com.parse.boltsinternal.Task;
import org.json.JSONArray;

/**
 * Stand-in for the Parse SDK's OfflineQueryLogic (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class OfflineQueryLogic {
  interface Decider {
    boolean decide(Object constraint, Object value);
  }

  abstract static class ConstraintMatcher {}

  static final class SubQueryMatcher extends ConstraintMatcher {
    static Object a(OfflineQueryLogic.SubQueryMatcher a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  }

  static boolean a(Object a, Object b) { throw new UnsupportedOperationException(); }
  static boolean b(Object a, Object b) { throw new UnsupportedOperationException(); }
  static Object c(OfflineStore a, String b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object d(Object a, String b, Task c) { throw new UnsupportedOperationException(); }
  static Object f(OfflineStore a, Object b, String c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static boolean g(Object a, Object b) { throw new UnsupportedOperationException(); }
  static Object h(OfflineStore a, Object b, String c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static Object i(OfflineStore a, ParseObject b, String c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static boolean j(Object a, Object b) { throw new UnsupportedOperationException(); }
  static Object k(OfflineStore a, JSONArray b, int c, String d, ParseSQLiteDatabase e, Task f) { throw new UnsupportedOperationException(); }
  static boolean l(Object a, Object b) { throw new UnsupportedOperationException(); }
}
