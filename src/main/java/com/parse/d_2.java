/*
 * Continuation that binds a CachedCurrentInstallationController and a ParseInstallation to one of
 * two static controller calls: c for kind 0, b for any other kind.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class d_2 implements Continuation {
  public final int a;
  public final ParseInstallation c;
  public final CachedCurrentInstallationController b;

  /**
   * The controller is stored in field b and the installation in c, which is the argument order
   * both calls in then use.
   */
  public d_2(CachedCurrentInstallationController controller,
      ParseInstallation installation, int kind) {
    this.a = kind;
    this.b = controller;
    this.c = installation;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CachedCurrentInstallationController.c(b, c, task);
      default:
        return CachedCurrentInstallationController.b(b, c, task);
    }
  }
}
