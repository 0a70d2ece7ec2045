/*
 * Continuation bound to a ParsePinningEventuallyQueue. It passes the queue and the finished task
 * to the static o for kind 0, c for kind 1, and d for any other kind.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class f1_2 implements Continuation {
  public final int a;
  public final ParsePinningEventuallyQueue b;

  public f1_2(ParsePinningEventuallyQueue queue, int kind) {
    this.a = kind;
    this.b = queue;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParsePinningEventuallyQueue.o(b, task);
      case 1:
        return ParsePinningEventuallyQueue.c(b, task);
      default:
        return ParsePinningEventuallyQueue.d(b, task);
    }
  }
}
