/*
 * Continuation that passes its kind, a list of commands and the finished task straight to
 * ParseRESTObjectBatchCommand.f. There is no branching here; a is passed on as an argument rather
 * than switched on.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.ArrayList;
import java.util.List;

public final class i1_2 implements Continuation {
  public final int a;
  public final List b;

  public i1_2(ArrayList commands, int kind) {
    this.a = kind;
    this.b = commands;
  }

  @Override
  public final Object then(Task task) {
    return ParseRESTObjectBatchCommand.f(a, b, task);
  }
}
