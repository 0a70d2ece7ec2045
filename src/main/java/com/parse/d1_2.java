/*
 * Continuation that passes a stored operation set and the finished task to ParseObject.P for kind
 * 0, otherwise to ParseObject.I.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class d1_2 implements Continuation {
  public final int a;
  public final ParseOperationSet b;

  public d1_2(ParseOperationSet operations, int kind) {
    this.a = kind;
    this.b = operations;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParseObject.P(b, task);
      default:
        return ParseObject.I(b, task);
    }
  }
}
