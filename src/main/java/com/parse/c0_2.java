/*
 * Continuation holding a name and a database; when the prior task ends it calls OfflineStore.a for
 * kind 0 and OfflineStore.Q for any other kind.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class c0_2 implements Continuation {
  public final int a;
  public final String b;
  public final ParseSQLiteDatabase c;

  public c0_2(String name, ParseSQLiteDatabase database, int kind) {
    this.a = kind;
    this.b = name;
    this.c = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.a(b, c, task);
      default:
        return OfflineStore.Q(b, c, task);
    }
  }
}
