/*
 * Continuation pairing an OfflineStore with a ParseObject and dispatching on kind to three
 * OfflineStore calls or two ParseObject calls. Each call gets the store, the object and the
 * finished task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class f0_2 implements Continuation {
  public final int a;
  public final OfflineStore b;
  public final ParseObject c;

  public f0_2(OfflineStore store, ParseObject object, int kind) {
    this.a = kind;
    this.b = store;
    this.c = object;
  }

  /**
   * Fills the same fields as the other constructor, with the parameters swapped. Equal arguments
   * give identical state; only the call signature differs.
   */
  public f0_2(ParseObject object, OfflineStore store, int kind) {
    this.a = kind;
    this.c = object;
    this.b = store;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return OfflineStore.o(b, c, task);
      case 1:
        return OfflineStore.i(b, c, task);
      case 2:
        return OfflineStore.k(b, c, task);
      case 3:
        return ParseObject.B(b, c, task);
      default:
        return ParseObject.p(b, c, task);
    }
  }

}
