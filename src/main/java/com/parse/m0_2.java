/*
 * Holds an OfflineStore and a ParseSQLiteDatabase so that a task chain can later pass them,
 * together with the finished task, to one of two static OfflineStore methods.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class m0_2 implements Continuation {
    public final int selector;
    public final OfflineStore store;
    public final ParseSQLiteDatabase database;

    public m0_2(OfflineStore offlineStore, ParseSQLiteDatabase parseSQLiteDatabase, int selector) {
        this.selector = selector;
        this.store = offlineStore;
        this.database = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        ParseSQLiteDatabase parseSQLiteDatabase = this.database;
        OfflineStore offlineStore = this.store;
        switch (selector) {
            case 0:
                return OfflineStore.Y(offlineStore, parseSQLiteDatabase, task);
            // Every selector other than 0, including negative ones, ends up here, so selector 1
            // and selector 7 both call e0.
            default:
                return OfflineStore.e0(offlineStore, parseSQLiteDatabase, task);
        }
    }
}
