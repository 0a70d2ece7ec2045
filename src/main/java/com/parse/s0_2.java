/*
 * Holds four untyped values and, when then runs, passes them with the incoming task to one of four
 * static methods picked by the selector. Two of the constructors set the selector themselves: 1
 * for the ParseObject and JSON form, and 2 for the pinning-queue form. The five-argument
 * constructor takes the selector explicitly. The field names fit case 1 only; the other cases
 * reuse the slots for unrelated types.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import org.json.JSONObject;

public final class s0_2 implements Continuation {
  public final int selector;
  public final Object target;
  public final Object json;
  public final Object key;
  public final Object database;

  public s0_2(ParseObject parseObject, JSONObject json, String key, ParseSQLiteDatabase parseSQLiteDatabase) {
    this.selector = 1;
    this.target = parseObject;
    this.json = json;
    this.key = key;
    this.database = parseSQLiteDatabase;
  }

  /**
   * Puts the queue in json, the command in key and the completion source in database, which are
   * exactly the slots case 2 reads.
   */
  public s0_2(
      ParsePinningEventuallyQueue parsePinningEventuallyQueue,
      ParseObject parseObject,
      ParseRESTCommand parseRESTCommand,
      TaskCompletionSource taskCompletionSource) {
    this.selector = 2;
    this.json = parsePinningEventuallyQueue;
    this.target = parseObject;
    this.key = parseRESTCommand;
    this.database = taskCompletionSource;
  }

  /**
   * json, key and target come in this order. Callers must follow it, not the field declaration
   * order.
   */
  public s0_2(Object json, Object key, Object target, Object database, int selector) {
    this.selector = selector;
    this.json = json;
    this.key = key;
    this.target = target;
    this.database = database;
  }

  @Override
  public final Object then(Task task) {
    switch (this.selector) {
      case 0:
        return OfflineStore.P(
            (OfflineStore) this.json,
            (Capture) this.key,
            (ParseObject) this.target,
            (ParseSQLiteDatabase) this.database,
            task);
      case 1:
        return OfflineStore.K(
            (ParseObject) this.target,
            (JSONObject) this.json,
            (String) this.key,
            (ParseSQLiteDatabase) this.database,
            task);
      // In this case and in the default case, the incoming task is not the last argument; a
      // captured value follows it.
      case 2:
        return ParsePinningEventuallyQueue.l(
            (ParseObject) this.target,
            (ParsePinningEventuallyQueue) this.json,
            (ParseRESTCommand) this.key,
            task,
            (TaskCompletionSource) this.database);
      // Selector 3 and any value above 3 or below 0 end up here. json is read as a ParseFile,
      // target as a ProgressCallback, database as a Task, and key as a String.
      default:
        return ParseFile.i(
            (ParseFile) this.json,
            (ProgressCallback) this.target,
            (Task) this.database,
            task,
            (String) this.key);
    }
  }
}
