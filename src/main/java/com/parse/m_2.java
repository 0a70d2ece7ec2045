/*
 * Holds a List and, when then runs, passes it with the incoming task to EventuallyPin.R for
 * selector 0 or to OfflineStore.m for any other selector.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.List;

public final class m_2 implements Continuation {
    public final int selector;
    public final List list;

    public m_2(List list, int selector) {
        this.selector = selector;
        this.list = list;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        List list = this.list;
        switch (selector) {
            case 0:
                return EventuallyPin.R(list, task);
            default:
                return OfflineStore.m(list, task);
        }
    }
}
