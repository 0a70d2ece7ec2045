/*
 * Two-value continuation that casts its stored pair to the types expected by one of eleven static
 * handlers, chosen by kind, and calls that handler with the finished task. The handlers span the
 * user controller, object store, query logic, offline store, pinning queue, SQLite wrapper, object
 * and user classes.
 */
package com.parse;

import android.database.sqlite.SQLiteOpenHelper;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class h_2 implements Continuation {
  public final int a;
  public final Object b;
  public final Object c;

  public h_2(int kind, Object first, Object second) {
    this.a = kind;
    this.b = first;
    this.c = second;
  }

  /**
   * Constructor for the user branch. It fixes a at 10, which no case lists, so then takes the
   * default and calls ParseUser.Y with the user from c and the string from b.
   */
  public h_2(ParseUser second, String first) {
    this.a = 10;
    this.c = second;
    this.b = first;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CachedCurrentUserController.a((CachedCurrentUserController) b,
            (ParseUser) c, task);
      case 1:
        return OfflineObjectStore.e((OfflineObjectStore) b, (ParseObject) c, task);
      case 2:
        // b is passed without a cast here, so this branch accepts any object as its first value.
        return OfflineQueryLogic.d(b, (String) c, task);
      case 3:
        return OfflineStore.h0((ParseQuery.State) b, (ParseSQLiteDatabase) c, task);
      case 4:
        return OfflineStore.d((OfflineStore.SQLiteDatabaseCallable) b,
            (ParseSQLiteDatabase) c, task);
      case 5:
        return ParsePinningEventuallyQueue.j((ParsePinningEventuallyQueue) b,
            (String) c, task);
      case 6:
        return ParsePinningEventuallyQueue.a((ParsePinningEventuallyQueue) b,
            (EventuallyPin) c, task);
      case 7:
        return ParseSQLiteDatabase.o((ParseSQLiteDatabase) b, (SQLiteOpenHelper) c, task);
      case 8:
        return ParseObject.q((ParseObject) b, (String) c, task);
      case 9:
        return ParseObject.J((List) b, (Task) c, task);
      default:
        return ParseUser.Y((ParseUser) c, (String) b, task);
    }
  }
}
