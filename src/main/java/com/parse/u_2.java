/*
 * Holds one ParseObject and passes it with the incoming task to one of five static methods: 0 to
 * OfflineObjectStore.c, 1 to OfflineStore.k0, 2 to ParseObject.n, 3 to ParseObject.z, and any
 * other value to ParseObject.r.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class u_2 implements Continuation {
    public final int selector;
    public final ParseObject object;

    public u_2(ParseObject parseObject, int selector) {
        this.selector = selector;
        this.object = parseObject;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        ParseObject parseObject = this.object;
        switch (selector) {
            case 0:
                return OfflineObjectStore.c(parseObject, task);
            case 1:
                return OfflineStore.k0(parseObject, task);
            case 2:
                return ParseObject.n(parseObject, task);
            case 3:
                return ParseObject.z(parseObject, task);
            default:
                return ParseObject.r(parseObject, task);
        }
    }
}
