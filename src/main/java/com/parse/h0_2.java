/*
 * Continuation wrapping an OfflineStore.SQLiteDatabaseCallable. Kind 0 sends it with the finished
 * task to OfflineStore.c, and any other kind sends it to OfflineStore.O.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class h0_2 implements Continuation {
  public final int a;
  public final OfflineStore.SQLiteDatabaseCallable b;

  public h0_2(OfflineStore.SQLiteDatabaseCallable callable, int kind) {
    this.a = kind;
    this.b = callable;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.c(b, task);
      default:
        return OfflineStore.O(b, task);
    }
  }
}
