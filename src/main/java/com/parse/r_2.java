/*
 * Holds up to three untyped values and, when then runs, casts them to the parameter types of one
 * of thirteen static methods picked by the selector. The incoming task is passed last. Each case
 * gives target, secondArg and thirdArg its own meaning. The constructor call must therefore put
 * values in the slots the chosen case reads. Otherwise the cast fails with ClassCastException, and
 * only when the task chain reaches this step.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class r_2 implements Continuation {
  public final int selector;
  public final Object target;
  public final Object secondArg;
  public final Object thirdArg;

  /**
   * Here the selector is the first parameter. The three objects are stored exactly as given, with
   * no type check, and any of them may be null.
   */
  public r_2(int selector, Object target, Object secondArg, Object thirdArg) {
    this.selector = selector;
    this.target = target;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
  }

  @Override
  public final Object then(Task task) {
    switch (this.selector) {
      case 0:
        return NetworkObjectController.a(
            (NetworkObjectController) this.target,
            (ParseObject.State) this.secondArg,
            (ParseDecoder) this.thirdArg,
            task);
      case 1:
        return OfflineQueryLogic.c(
            (OfflineStore) this.target,
            (String) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      case 2:
        return OfflineQueryLogic$6.a(
            (OfflineQueryLogic.ConstraintMatcher) this.target,
            (ParseObject) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      // Example: new r_2(3, store, objects, db) makes then call OfflineStore.E(store, objects, db,
      // task).
      case 3:
        return OfflineStore.E(
            (OfflineStore) this.target,
            (List) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      // In this case target holds a String rather than an instance of the class that owns the
      // method, so the slot names do not fix each value's role.
      case 4:
        return OfflineStore.h(
            (String) this.target,
            (Capture) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      case 5:
        return OfflineStore.N(
            (OfflineStore) this.target,
            (Capture) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      case 6:
        return OfflineStore.a0(
            (Capture) this.target,
            (ParseSQLiteDatabase) this.secondArg,
            (String[]) this.thirdArg,
            task);
      // The only OfflineStore case with no database among the captured values.
      case 7:
        return OfflineStore.p(
            (ParseObject) this.target,
            (JSONObject) this.secondArg,
            (Map) this.thirdArg,
            task);
      case 8:
        return ParseFileController.a(
            (ParseFileController) this.target,
            (ParseFile.State) this.secondArg,
            (File) this.thirdArg,
            task);
      case 9:
        return ParseObject.K(
            (ParseObject) this.target,
            (ParseOperationSet) this.secondArg,
            (String) this.thirdArg,
            task);
      case 10:
        return ParsePinningEventuallyQueue.m(
            (ParsePinningEventuallyQueue) this.target,
            (EventuallyPin) this.secondArg,
            (ParseOperationSet) this.thirdArg,
            task);
      case 11:
        return ParseUser.W(
            (ParseUser) this.target,
            (ParseOperationSet) this.secondArg,
            (String) this.thirdArg,
            task);
      // Selector 12 and every unlisted value come here. thirdArg must hold a Task, which is passed
      // along together with the task given to then.
      default:
        return ParseInstallation.R(
            (ParseInstallation) this.target,
            (String) this.secondArg,
            (Task) this.thirdArg,
            task);
    }
  }
}
