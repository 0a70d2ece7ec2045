/*
 * Bolts continuation that carries an offline store, a value, a class name and a database into a
 * static OfflineQueryLogic call once the preceding task finishes. The constructor that is used
 * fixes which of the two calls runs.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class a0_2 implements Continuation {
  public final int a;
  public final Object b;
  public final OfflineStore c;
  public final ParseSQLiteDatabase d;
  public final String e;

  public a0_2(OfflineStore store, Object value, String className, ParseSQLiteDatabase database) {
    this.a = 0;
    this.c = store;
    this.b = value;
    this.e = className;
    this.d = database;
  }

  /**
   * Takes the same four values as the first constructor in a different order, so the two variants
   * differ only by signature. It sets a to 1, which sends then to the default branch.
   */
  public a0_2(Object value, OfflineStore store, ParseSQLiteDatabase database, String className) {
    this.a = 1;
    this.b = value;
    this.c = store;
    this.d = database;
    this.e = className;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineQueryLogic.h(c, b, e, d, task);
      default:
        return OfflineQueryLogic.f(c, b, e, d, task);
    }
  }
}
