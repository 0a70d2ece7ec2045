/*
 * Continuation with two shapes. One carries an offline store, JSON array, count, key and database
 * to OfflineQueryLogic.k. The other carries a pinning queue, pin, operation set, count and object
 * to ParsePinningEventuallyQueue.p. The constructor sets a, and then casts the fields back to
 * match.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.io.Serializable;

import org.json.JSONArray;

public final class b0_2 implements Continuation {
  public final int a;
  /**
   * c, d, e and f have broad types so that both shapes fit in them. Their real types depend on a,
   * and the casts in then rely on that pairing.
   */
  public final Object c;
  public final Object d;
  public final Serializable e;
  public final int b;
  public final Object f;

  public b0_2(OfflineStore store, JSONArray array, int count, String key, ParseSQLiteDatabase database) {
    this.a = 0;
    this.c = store;
    this.d = array;
    this.b = count;
    this.e = key;
    this.f = database;
  }

  public b0_2(ParsePinningEventuallyQueue store, EventuallyPin array, ParseOperationSet key, int count,
      ParseObject database) {
    this.a = 1;
    this.c = store;
    this.d = array;
    this.e = key;
    this.b = count;
    this.f = database;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineQueryLogic.k((OfflineStore) c, (JSONArray) d, b, (String) e,
            (ParseSQLiteDatabase) f, task);
      default:
        return ParsePinningEventuallyQueue.p((ParsePinningEventuallyQueue) c, (EventuallyPin) d,
            (ParseOperationSet) e, b, (ParseObject) f, task);
    }
  }
}
