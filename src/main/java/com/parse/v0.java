/*
 * Has no selector. It holds six values for a single call to OfflineStore.B, which receives them in
 * field order followed by the incoming task.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.ArrayList;
import java.util.List;

public final class v0 implements Continuation {
    public final OfflineStore store;
    public final OfflineQueryLogic queryLogic;
    public final ParseQuery.State state;
    public final ParseUser user;
    public final ParseSQLiteDatabase database;
    public final List objects;

    /**
     * Accepts an ArrayList but keeps it only as a List. The reference itself is stored, so changes
     * the caller makes before then runs are what OfflineStore.B receives.
     */
    public v0(OfflineStore offlineStore, OfflineQueryLogic offlineQueryLogic, ParseQuery.State state, ParseUser parseUser, ParseSQLiteDatabase parseSQLiteDatabase, ArrayList arrayList) {
        this.store = offlineStore;
        this.queryLogic = offlineQueryLogic;
        this.state = state;
        this.user = parseUser;
        this.database = parseSQLiteDatabase;
        this.objects = arrayList;
    }

    @Override
    public final Object then(Task task) {
        return OfflineStore.B(this.store, this.queryLogic, this.state, this.user, this.database, this.objects, task);
    }
}
