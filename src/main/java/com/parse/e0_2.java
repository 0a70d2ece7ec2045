/*
 * Continuation holding an offline store and its database; the finished task goes to OfflineStore.t
 * for kind 0 and to OfflineStore.C for every other kind.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class e0_2 implements Continuation {
  public final int a;
  public final OfflineStore b;
  public final ParseSQLiteDatabase c;

  public e0_2(OfflineStore store, ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = store;
    this.c = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.t(b, c, task);
      default:
        return OfflineStore.C(b, c, task);
    }
  }
}
