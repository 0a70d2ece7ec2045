/*
 * Holds an OfflineStore, a List and a ParseSQLiteDatabase and, when then runs, calls
 * OfflineStore.u for selector 0, z for 1, or x for any other value. The arguments are always
 * store, list, database and the incoming task, in that order.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class y0_2 implements Continuation {
    public final int selector;
    public final OfflineStore store;
    /**
     * The list is held by reference, so whatever it contains when then runs is what the chosen
     * method sees.
     */
    public final List list;
    public final ParseSQLiteDatabase database;

    public y0_2(OfflineStore offlineStore, List list, ParseSQLiteDatabase parseSQLiteDatabase, int selector) {
        this.selector = selector;
        this.store = offlineStore;
        this.list = list;
        this.database = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        OfflineStore offlineStore = this.store;
        ParseSQLiteDatabase parseSQLiteDatabase = this.database;
        List list = this.list;
        switch (selector) {
            case 0:
                return OfflineStore.u(offlineStore, list, parseSQLiteDatabase, task);
            case 1:
                return OfflineStore.z(offlineStore, list, parseSQLiteDatabase, task);
            default:
                return OfflineStore.x(offlineStore, list, parseSQLiteDatabase, task);
        }
    }
}
