/*
 * Continuation that binds a ParseObject and its operation set to one of three static ParseObject
 * calls after a task finishes.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class c1_2 implements Continuation {
  public final int a;
  public final ParseObject b;
  public final ParseOperationSet c;

  public c1_2(ParseObject object, ParseOperationSet operations, int kind) {
    this.a = kind;
    this.b = object;
    this.c = operations;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return ParseObject.G(b, c, task);
      case 1:
        return ParseObject.M(b, c, task);
      // Kinds other than 0 and 1 fall through to ParseObject.D.
      default:
        return ParseObject.D(b, c, task);
    }
  }
}
