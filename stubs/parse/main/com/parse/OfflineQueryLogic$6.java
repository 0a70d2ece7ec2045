/*
 * The matcher, object and database go unread.
 */
package com.parse;

import com.parse.boltsinternal.Task;

/**
 * Stand-in for the Parse SDK's OfflineQueryLogic$6, an anonymous class there (no registry
 * serves the SDK).
 * It holds only the static lambda bodies that the com.parse lambda classes dispatch to; the SDK
 * code behind them is not here, so each throws UnsupportedOperationException.
 */
final class OfflineQueryLogic$6 {
  static Object a(OfflineQueryLogic.ConstraintMatcher a, ParseObject b, ParseSQLiteDatabase c, Task d) { throw new UnsupportedOperationException(); }
}
