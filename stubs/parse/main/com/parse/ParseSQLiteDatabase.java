/*
 * Any call into these bodies ends in an exception and returns no Task, whereas the SDK's
 * ParseSQLiteDatabase really wraps an Android SQLiteDatabase and runs its opens, queries, inserts,
 * updates, deletes and transactions as Tasks.
 */
package com.parse;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's ParseSQLiteDatabase (no registry serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class ParseSQLiteDatabase {
  static Object a(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object b(ParseSQLiteDatabase a, String b, String c, String[] d, Task e) { throw new UnsupportedOperationException(); }
  static Object c(Task a) { throw new UnsupportedOperationException(); }
  static Object d(Task a) { throw new UnsupportedOperationException(); }
  static Object f(Task a) { throw new UnsupportedOperationException(); }
  static Object g(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object h(ParseSQLiteDatabase a, String b, ContentValues c, Task d) { throw new UnsupportedOperationException(); }
  static Object i(ParseSQLiteDatabase a, String b, ContentValues c, String d, String[] e, Task f) { throw new UnsupportedOperationException(); }
  static Object j(Task a) { throw new UnsupportedOperationException(); }
  static Object k(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object l(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object m(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object n(Task a) { throw new UnsupportedOperationException(); }
  static Object o(ParseSQLiteDatabase a, SQLiteOpenHelper b, Task c) { throw new UnsupportedOperationException(); }
  static Object p(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object q(ParseSQLiteDatabase a, Task b) { throw new UnsupportedOperationException(); }
  static Object r(ParseSQLiteDatabase a, String b, String[] c, Task d) { throw new UnsupportedOperationException(); }
  static Object t(Task a) { throw new UnsupportedOperationException(); }
  static Object u(Task a) { throw new UnsupportedOperationException(); }
  static Object v(Task a) { throw new UnsupportedOperationException(); }
  static Object w(Task a) { throw new UnsupportedOperationException(); }
  static Object x(Task a) { throw new UnsupportedOperationException(); }
  static Object y(Task a) { throw new UnsupportedOperationException(); }
  static Object z(Task a) { throw new UnsupportedOperationException(); }
}
