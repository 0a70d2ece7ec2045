/*
 * Continuation wrapping a Capture. Kind 0 passes it and the finished task to OfflineStore.I, and
 * any other kind passes them to ParseCommandCache.d.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class l0_2 implements Continuation {
  public final int a;
  public final Capture b;

  public l0_2(Capture capture, int kind) {
    this.a = kind;
    this.b = capture;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.I(b, task);
      default:
        return ParseCommandCache.d(b, task);
    }
  }
}
