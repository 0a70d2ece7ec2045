/*
 * Stateless continuation that records only a kind and forwards the finished task to one of eight
 * single-argument static handlers, five of them on ParseSQLiteDatabase.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class k_2 implements Continuation {
  public final int a;

  public k_2(int kind) {
    this.a = kind;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CachedCurrentUserController.d(task);
      case 1:
        return OfflineQueryLogic$4.a(task);
      case 2:
        return ParseSQLiteDatabase.x(task);
      case 3:
        return ParseSQLiteDatabase.c(task);
      case 4:
        return ParseSQLiteDatabase.j(task);
      case 5:
        return ParseSQLiteDatabase.f(task);
      case 6:
        return ParseSQLiteDatabase.z(task);
      // Kinds outside 0 to 6 reach Parse.b.
      default:
        return Parse.b(task);
    }
  }
}
