/*
 * Continuation with two shapes fixed by the constructor. One calls ParseSQLiteDatabase.i with a
 * database, table, content values, where clause and argument array. The other calls ParseUser.X
 * with two users, two strings and a map.
 */
package com.parse;

import android.content.ContentValues;
import android.os.Parcelable;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.Map;

public final class l1_2 implements Continuation {
  public final int a;
  public final String b;
  public final Object d;
  public final Parcelable e;
  public final String c;
  public final Object f;

  public l1_2(ParseSQLiteDatabase database, String table, ContentValues values,
      String whereClause, String[] args) {
    this.a = 0;
    this.d = database;
    this.b = table;
    this.e = values;
    this.c = whereClause;
    this.f = args;
  }

  /**
   * In this shape d and e hold ParseUser objects and f holds a Map. The second user is stored in
   * the Parcelable field e, and then casts it back to ParseUser.
   */
  public l1_2(ParseUser database, ParseUser values, String table, String whereClause, Map args) {
    this.a = 1;
    this.d = database;
    this.e = values;
    this.b = table;
    this.c = whereClause;
    this.f = args;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParseSQLiteDatabase.i((ParseSQLiteDatabase) d, b, (ContentValues) e,
            c, (String[]) f, task);
      default:
        return ParseUser.X((ParseUser) d, (ParseUser) e, b, c, (Map) f, task);
    }
  }
}
