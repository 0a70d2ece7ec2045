/*
 * Continuation holding a ParseUser. Kind 0 sends it with the finished task to
 * CachedCurrentUserController.f, and any other kind sends it to ParseUser.V.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class j_2 implements Continuation {
  public final ParseUser b;
  public final int a;

  public j_2(ParseUser user, int kind) {
    this.a = kind;
    this.b = user;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CachedCurrentUserController.f(b, task);
      default:
        return ParseUser.V(b, task);
    }
  }
}
