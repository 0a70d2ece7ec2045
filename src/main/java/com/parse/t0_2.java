/*
 * Holds an OfflineStore and a ParseObject and, when then runs, passes both with the incoming task
 * to one of five static methods. Selectors 0 to 2 go to OfflineStore, 3 goes to ParseObject.E, and
 * any other value goes to ParseObject.t.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class t0_2 implements Continuation {
    public final int selector;
    public final OfflineStore store;
    public final ParseObject object;

    public t0_2(OfflineStore offlineStore, ParseObject parseObject, int selector) {
        this.selector = selector;
        this.store = offlineStore;
        this.object = parseObject;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        ParseObject parseObject = this.object;
        OfflineStore offlineStore = this.store;
        switch (selector) {
            case 0:
                return OfflineStore.U(offlineStore, parseObject, task);
            case 1:
                return OfflineStore.X(offlineStore, parseObject, task);
            case 2:
                return OfflineStore.b0(offlineStore, parseObject, task);
            case 3:
                return ParseObject.E(offlineStore, parseObject, task);
            default:
                return ParseObject.t(offlineStore, parseObject, task);
        }
    }

    /**
     * Takes the same two objects in reverse order but assigns them to the same fields. Given equal
     * arguments, either constructor builds an equivalent instance.
     */
    public t0_2(ParseObject parseObject, OfflineStore offlineStore, int selector) {
        this.selector = selector;
        this.object = parseObject;
        this.store = offlineStore;
    }
}
