/*
 * Wraps one untyped target as a Callable. The call method casts it by selector: a FileObjectStore
 * for 0, an AuthenticationCallback for 1, and a Capture for any other value. It returns whatever
 * the chosen static method returns.
 */
package com.parse;

import com.parse.boltsinternal.Capture;

import java.util.concurrent.Callable;

public final class o_2 implements Callable {
    public final int selector;
    public final Object target;

    public o_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (selector) {
            case 0:
                return FileObjectStore.a((FileObjectStore) target);
            case 1:
                return ParseAuthenticationManager.a((AuthenticationCallback) target);
            default:
                return ParseObject.w((Capture) target);
        }
    }
}
