/*
 * Continuation carrying a CachedCurrentUserController and a boolean flag. Kind 0 calls the static
 * i and any other kind calls h, both with the controller, the flag and the finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class f_2 implements Continuation {
  public final int a;
  public final CachedCurrentUserController b;
  public final boolean c;

  public f_2(CachedCurrentUserController controller, boolean flag, int kind) {
    this.a = kind;
    this.b = controller;
    this.c = flag;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CachedCurrentUserController.i(b, c, task);
      default:
        return CachedCurrentUserController.h(b, c, task);
    }
  }
}
