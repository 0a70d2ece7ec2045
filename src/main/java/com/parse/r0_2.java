/*
 * Holds one ParseSQLiteDatabase and, when then runs, calls one of seven static methods with it and
 * the incoming task. Selectors 0 to 3 go to OfflineStore and the rest go to ParseSQLiteDatabase.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class r0_2 implements Continuation {
    public final int selector;
    public final ParseSQLiteDatabase database;

    public r0_2(ParseSQLiteDatabase parseSQLiteDatabase, int selector) {
        this.selector = selector;
        this.database = parseSQLiteDatabase;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        ParseSQLiteDatabase parseSQLiteDatabase = this.database;
        switch (selector) {
            case 0:
                return OfflineStore.M(parseSQLiteDatabase, task);
            case 1:
                return OfflineStore.v(parseSQLiteDatabase, task);
            case 2:
                return OfflineStore.l0(parseSQLiteDatabase, task);
            case 3:
                return OfflineStore.b(parseSQLiteDatabase, task);
            case 4:
                return ParseSQLiteDatabase.a(parseSQLiteDatabase, task);
            case 5:
                return ParseSQLiteDatabase.g(parseSQLiteDatabase, task);
            // Selector 6 reaches p, and so does any value above 6 or below 0.
            default:
                return ParseSQLiteDatabase.p(parseSQLiteDatabase, task);
        }
    }
}
