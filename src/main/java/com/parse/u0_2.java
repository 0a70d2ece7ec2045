/*
 * Holds four untyped values and, when then runs, casts them for one of seven static methods chosen
 * by the selector and adds the incoming task as an argument. The cases reach OfflineStore,
 * ParsePinningEventuallyQueue, ParseRequest, ParseSQLiteDatabase, ParseFile and ParseObject. Each
 * case reads the slots in its own order and with its own types, so a slot's name does not fix its
 * contents.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;
import com.parse.http.ParseHttpRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public final class u0_2 implements Continuation {
  public final int selector;
  public final Object target;
  public final Object argument;
  public final Object state;
  public final Object database;

  /**
   * state comes before argument, the reverse of the field declaration order. Swapping them would
   * mis-cast values in every case.
   */
  public u0_2(Object target, Object state, Object argument, Object database, int selector) {
      this.selector = selector;
    this.target = target;
    this.state = state;
    this.argument = argument;
    this.database = database;
  }

   /**
    * Sets selector 4. The database goes into its own slot, and the two Strings and the array fill
    * target, state and argument, which case 4 passes on in that order.
    */
   public u0_2(ParseSQLiteDatabase parseSQLiteDatabase, String str, String str2, String[] strArr) {
      this.selector = 4;
      this.database = parseSQLiteDatabase;
      this.target = str;
      this.state = str2;
      this.argument = strArr;
  }

   /**
    * Sets selector 1 for OfflineStore.d0. The ParseObject goes into argument and the query state
    * goes into state.
    */
   public u0_2(OfflineStore offlineStore, ParseObject parseObject, ParseQuery.State state, ParseSQLiteDatabase parseSQLiteDatabase) {
      this.selector = 1;
      this.target = offlineStore;
      this.argument = parseObject;
      this.state = state;
      this.database = parseSQLiteDatabase;
  }

  @Override
  public final Object then(Task task) {
      switch (this.selector) {
      case 0:
          return OfflineStore.j((OfflineStore) this.target, (ParseQuery.State) this.state, (ParseUser) this.argument, (ParseSQLiteDatabase) this.database, task);
      case 1:
          return OfflineStore.d0((OfflineStore) this.target, (ParseObject) this.argument, (ParseQuery.State) this.state, (ParseSQLiteDatabase) this.database, task);
      case 2:
          // In this case the incoming task comes fourth, before the completion source held in
          // database.
          return ParsePinningEventuallyQueue.k((ParseObject) this.argument, (ParsePinningEventuallyQueue) this.target, (ParseRESTCommand) this.state, task, (TaskCompletionSource) this.database);
      case 3:
          return ParseRequest.c((ParseRequest) this.target, (ParseHttpClient) this.state, (ParseHttpRequest) this.argument, (ProgressCallback) this.database, task);
      case 4:
          return ParseSQLiteDatabase.b((ParseSQLiteDatabase) this.database, (String) this.target, (String) this.state, (String[]) this.argument, task);
      case 5:
          // In this case the database slot holds a ProgressCallback and state holds a Task.
          return ParseFile.o((ParseFile) this.target, (ProgressCallback) this.database, (Task) this.state, task, (String) this.argument);
      // Selector 6 and any unlisted value come here. target must be a Capture, state and argument
      // must both be AtomicBoolean, and database must be a String.
      default:
          return ParseObject.O((Capture) this.target, (AtomicBoolean) this.state, (AtomicBoolean) this.argument, (String) this.database, task);
      }
  }
}
