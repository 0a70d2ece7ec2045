/*
 * Holds a ParseUser and a ParseOperationSet and, when then runs, passes both with the incoming
 * task to ParseUser.S for selector 0 or to ParseUser.U for any other selector.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class o1_2 implements Continuation {
    public final int selector;
    public final ParseUser user;
    public final ParseOperationSet operationSet;

    public o1_2(ParseUser parseUser, ParseOperationSet parseOperationSet, int selector) {
        this.selector = selector;
        this.user = parseUser;
        this.operationSet = parseOperationSet;
    }

    @Override
    public final Object then(Task task) {
        // Both branches take the same three values in the same order, so the selector is the only
        // thing that changes the outcome.
        int selector = this.selector;
        ParseOperationSet parseOperationSet = this.operationSet;
        ParseUser parseUser = this.user;
        switch (selector) {
            case 0:
                return ParseUser.S(parseUser, parseOperationSet, task);
            default:
                return ParseUser.U(parseUser, parseOperationSet, task);
        }
    }
}
