/*
 * Continuation bound to a ParsePinningEventuallyQueue that forwards it and the finished task to
 * the static r for kind 0 and g for any other kind.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class g1 implements Continuation {
  public final int a;
  public final ParsePinningEventuallyQueue b;

  public g1(ParsePinningEventuallyQueue queue, int kind) {
    this.a = kind;
    this.b = queue;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParsePinningEventuallyQueue.r(b, task);
      default:
        return ParsePinningEventuallyQueue.g(b, task);
    }
  }
}
