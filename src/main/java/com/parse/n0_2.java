/*
 * Holds one ParseSQLiteDatabase and, when then runs, passes it with the incoming task to one of
 * seven static methods picked by the selector. Selectors 0 to 2 go to OfflineStore and the others
 * go to ParseSQLiteDatabase.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class n0_2 implements Continuation {
    public final int selector;
    public final ParseSQLiteDatabase database;

    public n0_2(ParseSQLiteDatabase parseSQLiteDatabase, int selector) {
        this.selector = selector;
        this.database = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        ParseSQLiteDatabase parseSQLiteDatabase = this.database;
        switch (selector) {
            case 0:
                return OfflineStore.s(parseSQLiteDatabase, task);
            case 1:
                return OfflineStore.J(parseSQLiteDatabase, task);
            case 2:
                return OfflineStore.l(parseSQLiteDatabase, task);
            case 3:
                return ParseSQLiteDatabase.q(parseSQLiteDatabase, task);
            case 4:
                return ParseSQLiteDatabase.l(parseSQLiteDatabase, task);
            case 5:
                return ParseSQLiteDatabase.m(parseSQLiteDatabase, task);
            // Any value outside 0 to 5, such as 6 or -1, reaches k. No selector is rejected, so
            // the caller must pass the exact number for the method it wants.
            default:
                return ParseSQLiteDatabase.k(parseSQLiteDatabase, task);
        }
    }
}
