/*
 * Holds no state: SQLiteDatabaseCallable is an empty interface and OfflineEncoder has only two
 * static methods, and no method here reads a Capture, TaskCompletionSource, database or list it is
 * given, so calling one completes no task and captures no value.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Stand-in for the Parse SDK's OfflineStore (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class OfflineStore {
  interface SQLiteDatabaseCallable {}

  static final class OfflineEncoder {
    static Object a(JSONObject a, Task b) { throw new UnsupportedOperationException(); }
    static Object b(OfflineStore.OfflineEncoder a, Task b) { throw new UnsupportedOperationException(); }
  }

  static Object A(Capture a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object B(OfflineStore a, OfflineQueryLogic b, ParseQuery.State c, ParseUser d, ParseSQLiteDatabase e, List f, Task g) { throw new UnsupportedOperationException(); }
  static Object C(OfflineStore a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object D(Capture a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object E(OfflineStore a, List b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object F(OfflineStore a, ParseObject b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object I(Capture a, Task b) { throw new UnsupportedOperationException(); }
  static Object J(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object K(ParseObject a, JSONObject b, String c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static Object L(OfflineStore a, ParseObject b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object M(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object N(OfflineStore a, Capture b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object O(OfflineStore.SQLiteDatabaseCallable a, Task b) { throw new UnsupportedOperationException(); }
  static Object P(OfflineStore a, Capture b, ParseObject c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static Object Q(String a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object R(OfflineStore a, ParseObject b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object S(OfflineStore a, ParseObject b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object T(Capture a, OfflineQueryLogic.ConstraintMatcher b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object U(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object V(OfflineStore a, ParseObject b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object W(TaskCompletionSource a, String b, Task c) { throw new UnsupportedOperationException(); }
  static Object X(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object Y(OfflineStore a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object a(String a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object a0(Capture a, ParseSQLiteDatabase b, String[] c, Task d) { throw new UnsupportedOperationException(); }
  static Object b(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object b0(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object c(OfflineStore.SQLiteDatabaseCallable a, Task b) { throw new UnsupportedOperationException(); }
  static Object c0(Capture a, Task b) { throw new UnsupportedOperationException(); }
  static Object d(OfflineStore.SQLiteDatabaseCallable a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object d0(OfflineStore a, ParseObject b, ParseQuery.State c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static Object e(OfflineStore a, String b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object e0(OfflineStore a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object f(OfflineStore a, ParseObject b, String c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static Object g(OfflineStore a, ParseObject b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object g0(Capture a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object h(String a, Capture b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object h0(ParseQuery.State a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object i(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object i0(String a, Task b) { throw new UnsupportedOperationException(); }
  static Object j(OfflineStore a, ParseQuery.State b, ParseUser c, ParseSQLiteDatabase d, Task e) { throw new UnsupportedOperationException(); }
  static Object j0(TaskCompletionSource a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object k(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object k0(ParseObject a, Task b) { throw new UnsupportedOperationException(); }
  static Object l(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object l0(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object m(List a, Task b) { throw new UnsupportedOperationException(); }
  static Object o(OfflineStore a, ParseObject b, Task c) { throw new UnsupportedOperationException(); }
  static Object p(ParseObject a, JSONObject b, Map c, Task d) { throw new UnsupportedOperationException(); }
  static Object q(List a, Capture b, Task c) { throw new UnsupportedOperationException(); }
  static Object r(OfflineStore a, List b, Task c) { throw new UnsupportedOperationException(); }
  static Object s(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object t(OfflineStore a, ParseSQLiteDatabase b, Task c) { throw new UnsupportedOperationException(); }
  static Object u(OfflineStore a, List b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object v(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object x(OfflineStore a, List b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
  static Object y(OfflineStore a, String b, Task c) { throw new UnsupportedOperationException(); }
  static Object z(OfflineStore a, List b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
}
