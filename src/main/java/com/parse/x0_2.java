/*
 * Holds an OfflineStore, a ParseObject and a ParseSQLiteDatabase and, when then runs, calls one of
 * four static OfflineStore methods. The arguments are always store, object, database and the
 * incoming task, in that order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class x0_2 implements Continuation {
    public final int selector;
    public final OfflineStore store;
    public final ParseObject object;
    public final ParseSQLiteDatabase database;

    public x0_2(OfflineStore offlineStore, ParseObject parseObject, ParseSQLiteDatabase parseSQLiteDatabase, int selector) {
        this.selector = selector;
        this.store = offlineStore;
        this.object = parseObject;
        this.database = parseSQLiteDatabase;
    }

   /**
    * Sets selector 1, so then calls OfflineStore.F. This constructor takes the database before the
    * object, the reverse of the four-argument one, but both fill the same fields.
    */
   public x0_2(OfflineStore offlineStore, ParseSQLiteDatabase parseSQLiteDatabase, ParseObject parseObject) {
      this.selector = 1;
      this.store = offlineStore;
      this.database = parseSQLiteDatabase;
      this.object = parseObject;
  }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        OfflineStore offlineStore = this.store;
        ParseSQLiteDatabase parseSQLiteDatabase = this.database;
        ParseObject parseObject = this.object;
        switch (selector) {
            case 0:
                return OfflineStore.g(offlineStore, parseObject, parseSQLiteDatabase, task);
            case 1:
                return OfflineStore.F(offlineStore, parseObject, parseSQLiteDatabase, task);
            case 2:
                return OfflineStore.V(offlineStore, parseObject, parseSQLiteDatabase, task);
            // Selector 3 and any value outside 0 to 2 call R.
            default:
                return OfflineStore.R(offlineStore, parseObject, parseSQLiteDatabase, task);
        }
    }
}
