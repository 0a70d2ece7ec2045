/*
 * General two-value continuation. It stores a kind and two untyped values, and when the prior task
 * ends it casts them to the types one of eighteen static handlers expects. The handlers span the
 * installation, user, offline store, query, command cache and pinning queue classes.
 */
package com.parse;

import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.List;

public final class e implements Continuation {
  public final int a;
  public final Object b;
  public final Object c;

  /**
   * first and second must have the types that the chosen kind's branch casts to. Nothing is
   * checked here, so a wrong pairing shows up as ClassCastException inside then.
   */
  public e(int kind, Object first, Object second) {
    this.a = kind;
    this.b = first;
    this.c = second;
  }

  @Override
  public final Object then(Task task) {
    switch (a) {
      case 0:
        return CachedCurrentInstallationController.a((CachedCurrentInstallationController) b,
            (ParseInstallation) c, task);
      case 1:
        return NetworkUserController.b((NetworkUserController) b,
            (ParseRESTUserCommand) c, task);
      case 2:
        return OfflineObjectStore.b((ParseObjectStore) b, (ParseObjectStore) c, task);
      case 3:
        return OfflineQueryLogic.SubQueryMatcher.a((OfflineQueryLogic.SubQueryMatcher) b,
            (ParseObject) c, task);
      case 4:
        return OfflineStore.W((TaskCompletionSource) b, (String) c, task);
      case 5:
        return OfflineStore.r((OfflineStore) b, (List) c, task);
      case 6:
        return OfflineStore.q((List) b, (Capture) c, task);
      case 7:
        return OfflineStore.g0((Capture) b, (ParseSQLiteDatabase) c, task);
      case 8:
        return OfflineStore.j0((TaskCompletionSource) b, (ParseObject) c, task);
      case 9:
        return OfflineStore.y((OfflineStore) b, (String) c, task);
      case 10:
        return ParseCommandCache.c((ParseRESTCommand) b, (TaskCompletionSource) c, task);
      case 11:
        return ParsePinningEventuallyQueue.q((ParsePinningEventuallyQueue) b,
            (TaskCompletionSource) c, task);
      case 12:
        return ParsePinningEventuallyQueue.b((ParsePinningEventuallyQueue) b,
            (EventuallyPin) c, task);
      case 13:
        return ParseUser.Q((ParseUser) b, (ParseOperationSet) c, task);
      case 14:
        return ParseObject.u((ParseACL) b, (ParseUser) c, task);
      case 15:
        // This branch passes the values in reverse order, c before b. Callers building kind 15
        // therefore put the list first and the string second.
        return ParseObject.v((String) c, (List) b, task);
      case 16:
        return ParseQuery.b((ParseQuery) b, (TaskCompletionSource) c, task);
      // Kind 17 and any other unlisted value reach ParseUser.Z, with b as a user and c as a task.
      default:
        return ParseUser.Z((ParseUser) b, (Task) c, task);
    }
  }
}
