/*
 * Holds one Task and, when then runs, passes it first and the incoming task second to one of five
 * static methods chosen by the selector. The targets are in OfflineObjectStore,
 * ParsePinningEventuallyQueue, TaskQueue and ParseObject.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class v_2 implements Continuation {
    public final int selector;
    public final Task task;

    public v_2(Task task, int selector) {
        this.selector = selector;
        this.task = task;
    }

    @Override
    public final Object then(Task task) {
        int selector = this.selector;
        Task task2 = this.task;
        switch (selector) {
            case 0:
                return OfflineObjectStore.f(task2, task);
            case 1:
                return ParsePinningEventuallyQueue.n(task2, task);
            case 2:
                return TaskQueue.a(task2, task);
            case 3:
                return ParseObject.A(task2, task);
            // Selector 4 and any other unlisted value reach ParseObject.s.
            default:
                return ParseObject.s(task2, task);
        }
    }
}
