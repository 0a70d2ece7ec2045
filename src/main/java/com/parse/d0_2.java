/*
 * Continuation carrying a Capture and a database. Kind 0 routes the finished task to
 * OfflineStore.D and any other kind to OfflineStore.A, and both receive the same two values.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class d0_2 implements Continuation {
  public final int a;
  public final Capture b;
  public final ParseSQLiteDatabase c;

  public d0_2(Capture capture, ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = capture;
    this.c = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.D(b, c, task);
      default:
        return OfflineStore.A(b, c, task);
    }
  }
}
