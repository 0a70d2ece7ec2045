package com.parse;

import com.parse.boltsinternal.Capture;

import java.util.concurrent.Callable;

/**
 * Callable with one untyped target. The selector decides the cast, so a target of the wrong type
 * throws ClassCastException when call runs, not at construction.
 */
public final class o_2 implements Callable {
    public final int selector;
    public final Object target;

    public o_2(Object obj, int selector) {
        this.selector = selector;
        this.target = obj;
    }

    @Override
    public final Object call() {
        int selector = this.selector;
        Object obj = this.target;
        switch (selector) {
            case 0:
                return FileObjectStore.a((FileObjectStore) obj);
            case 1:
                return ParseAuthenticationManager.a((AuthenticationCallback) obj);
            default:
                return ParseObject.w((Capture) obj);
        }
    }
}
