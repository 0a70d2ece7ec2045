/*
 * Stateless continuation keyed only by kind, forwarding the finished task to one of twelve
 * single-argument static handlers, seven of them on ParseSQLiteDatabase.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class l_2 implements Continuation {
  public final int a;

  public l_2(int kind) {
    this.a = kind;
  }
  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return EventuallyPin.Q(task);
      case 1:
        return OfflineQueryLogic$2.a(task);
      case 2:
        return ParseSQLiteDatabase.v(task);
      case 3:
        return ParseSQLiteDatabase.n(task);
      case 4:
        return ParseSQLiteDatabase.d(task);
      case 5:
        return ParseSQLiteDatabase.t(task);
      case 6:
        return ParseSQLiteDatabase.y(task);
      case 7:
        return ParseSQLiteDatabase.u(task);
      case 8:
        return ParseSQLiteDatabase.w(task);
      case 9:
        return TaskQueue.b(task);
      case 10:
        return ParseObject.L(task);
      // Any kind outside 0 to 10 ends at ParseUser.a0. No branch passes on anything besides the
      // task.
      default:
        return ParseUser.a0(task);
    }
  }
}
