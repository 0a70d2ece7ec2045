/*
 * One continuation class that forwards the finished task, along with one stored target, to one of
 * twelve static handlers chosen by a kind number given at construction.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class b_2 implements Continuation {
  public final int a;
  public final Object b;

  /**
   * kind must match the runtime type of target. Each branch of then casts b to the type it
   * expects, so a mismatch throws ClassCastException only when the task completes.
   */
  public b_2(Object target, int kind) {
    this.a = kind;
    this.b = target;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CacheQueryController.b((CacheQueryController.CommandDelegate) b, task);
      case 1:
        return EventuallyPin.S((EventuallyPin) b, task);
      case 2:
        return NetworkUserController.a((NetworkUserController) b, task);
      case 3:
        return OfflineObjectStore.a((OfflineObjectStore) b, task);
      case 4:
        return OfflineStore.OfflineEncoder.b((OfflineStore.OfflineEncoder) b, task);
      case 5:
        return ParseRequest.e((ParseRequest) b, task);
      case 6:
        return ParseRequest.a((TaskCompletionSource) b, task);
      case 7:
        return ParseUser.T((ParseUser.State) b, task);
      case 8:
        return TaskQueue.c((Task) b, task);
      case 9:
        return ParseFile.m((ParseFile) b, task);
      case 10:
        return ParseInstallation.Q((ParseInstallation) b, task);
      // Any kind other than 0 to 10 lands here, with b treated as an AtomicBoolean.
      default:
        return ParseObject.F((AtomicBoolean) b, task);
    }
  }
}
