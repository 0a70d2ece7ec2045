/*
 * Continuation binding a CachedCurrentUserController and a ParseUser to one of that class's static
 * methods: e for kind 0, c for kind 1, b for any other kind. Each receives both values and the
 * finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class i_2 implements Continuation {
  public final int a;
  public final CachedCurrentUserController b;
  public final ParseUser c;

  public i_2(CachedCurrentUserController controller, ParseUser user, int kind) {
    this.a = kind;
    this.b = controller;
    this.c = user;
  }
  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CachedCurrentUserController.e(b, c, task);
      case 1:
        return CachedCurrentUserController.c(b, c, task);
      default:
        return CachedCurrentUserController.b(b, c, task);
    }
  }
}
