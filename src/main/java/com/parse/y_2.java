/*
 * Holds an OfflineStore, a ParseObject, a String and a ParseSQLiteDatabase. When then runs,
 * selector 0 sends them with the incoming task to OfflineQueryLogic.i, and any other selector
 * sends them to OfflineStore.f.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class y_2 implements Continuation {
    public final int selector;
    public final OfflineStore store;
    public final ParseObject object;
    public final String key;
    public final ParseSQLiteDatabase database;

    public y_2(OfflineStore offlineStore, ParseObject parseObject, String str, ParseSQLiteDatabase parseSQLiteDatabase, int selector) {
        this.selector = selector;
        this.store = offlineStore;
        this.object = parseObject;
        this.key = str;
        this.database = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        ParseObject parseObject = this.object;
        OfflineStore offlineStore = this.store;
        ParseSQLiteDatabase parseSQLiteDatabase = this.database;
        // Both branches take the same five arguments in the same order (store, object, key,
        // database, task), so only the selector changes which method is called.
        String str = this.key;
        switch (selector) {
            case 0:
                return OfflineQueryLogic.i(offlineStore, parseObject, str, parseSQLiteDatabase, task);
            default:
                return OfflineStore.f(offlineStore, parseObject, str, parseSQLiteDatabase, task);
        }
    }
}
