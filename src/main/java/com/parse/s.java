/*
 * Holds three untyped values and, when then runs, casts them for one of eleven static methods
 * chosen by the selector, passing the incoming task last. The cases cover NetworkObjectController,
 * OfflineQueryLogic matching, OfflineStore, ParseFileController, ParseObject,
 * ParsePinningEventuallyQueue, ParseSQLiteDatabase and ParseQuery. Each case decides for itself
 * what type every slot must hold.
 */
package com.parse;

import android.content.ContentValues;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

public final class s implements Continuation {
  public final int selector;
  public final Object target;
  public final Object secondArg;
  public final Object thirdArg;

  /**
   * The selector comes first and every slot is stored unchecked. A mistake in slot order only
   * shows up as a ClassCastException inside then.
   */
  public s(int selector, Object target, Object secondArg, Object thirdArg) {
    this.selector = selector;
    this.target = target;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
  }

  @Override
  public final Object then(Task task) {
    switch (this.selector) {
      case 0:
        return NetworkObjectController.b(
            (NetworkObjectController) this.target,
            (ParseObject.State) this.secondArg,
            (ParseDecoder) this.thirdArg,
            task);
      case 1:
        return OfflineQueryLogic$9.a(
            (OfflineQueryLogic.ConstraintMatcher) this.target,
            (ParseObject) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      case 2:
        return OfflineStore.e(
            (OfflineStore) this.target,
            (String) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      // In this case the first slot holds a Capture rather than the owner of the method, and the
      // matcher is carried in the second slot.
      case 3:
        return OfflineStore.T(
            (Capture) this.target,
            (OfflineQueryLogic.ConstraintMatcher) this.secondArg,
            (ParseSQLiteDatabase) this.thirdArg,
            task);
      case 4:
        return ParseFileController.b(
            (ParseFileController) this.target,
            (ParseFile.State) this.secondArg,
            (byte[]) this.thirdArg,
            task);
      case 5:
        return ParseObject.C(
            (ParseObject) this.target,
            (ParseObject.State) this.secondArg,
            (ParseOperationSet) this.thirdArg,
            task);
      case 6:
        return ParsePinningEventuallyQueue.e(
            (ParsePinningEventuallyQueue) this.target,
            (String) this.secondArg,
            (TaskCompletionSource) this.thirdArg,
            task);
      case 7:
        return ParsePinningEventuallyQueue.i(
            (ParsePinningEventuallyQueue) this.target,
            (EventuallyPin) this.secondArg,
            (String) this.thirdArg,
            task);
      // Example: new s(8, db, someString, values) leads to ParseSQLiteDatabase.h(db, someString,
      // values, task), where values is an Android ContentValues.
      case 8:
        return ParseSQLiteDatabase.h(
            (ParseSQLiteDatabase) this.target,
            (String) this.secondArg,
            (ContentValues) this.thirdArg,
            task);
      case 9:
        return ParseSQLiteDatabase.r(
            (ParseSQLiteDatabase) this.target,
            (String) this.secondArg,
            (String[]) this.thirdArg,
            task);
      // Selector 10 and every value outside 0 to 9 reach ParseQuery.a.
      default:
        return ParseQuery.a(
            (ParseQuery) this.target,
            (ParseQuery.State) this.secondArg,
            (TaskCompletionSource) this.thirdArg,
            task);
    }
  }
}
