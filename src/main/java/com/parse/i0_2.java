/*
 * Continuation carrying an offline store, a ParseObject and a database. The constructor's
 * parameter order sets the kind: 0 leads to OfflineStore.S and 1 to OfflineStore.L, each called
 * with store, object and database in that order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class i0_2 implements Continuation {
  public final int a;
  public final OfflineStore b;
  public final ParseSQLiteDatabase c;
  public final ParseObject d;

  public i0_2(OfflineStore store, ParseObject object, ParseSQLiteDatabase database) {
    this.a = 0;
    this.b = store;
    this.d = object;
    this.c = database;
  }

  public i0_2(OfflineStore store, ParseSQLiteDatabase database, ParseObject object) {
    this.a = 1;
    this.b = store;
    this.c = database;
    this.d = object;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.S(b, d, c, task);
      default:
        return OfflineStore.L(b, d, c, task);
    }
  }
}
