/*
 * Continuation that pairs one stored value with the finished task and hands both to one of nine
 * static handlers, chosen by kind. The handlers sit on the cache controller, offline store and
 * encoder, object and user classes.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class c_2 implements Continuation {
  public final int a;
  public final Object b;

  /**
   * The caller must pick kind to match the runtime type of target. then casts b per branch, so a
   * wrong pairing fails only when the continuation runs.
   */
  public c_2(Object target, int kind) {
    this.a = kind;
    this.b = target;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CacheQueryController.c((CacheQueryController.CommandDelegate) b, task);
      case 1:
        return OfflineObjectStore.d((OfflineObjectStore) b, task);
      case 2:
        return OfflineStore.c0((Capture) b, task);
      case 3:
        return OfflineStore.i0((String) b, task);
      case 4:
        return OfflineStore.OfflineEncoder.a((JSONObject) b, task);
      case 5:
        return ParseObject.x((ParseObject) b, task);
      case 6:
        return ParseObject.m((AtomicBoolean) b, task);
      case 7:
        return ParseObject.o((TaskCompletionSource) b, task);
      default:
        return ParseUser.R((ParseUser) b, task);
    }
  }
}
