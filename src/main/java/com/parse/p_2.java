/*
 * Wraps one untyped target as a Callable and dispatches on the selector. 0 calls FileObjectStore.c
 * and 1 calls ParseCurrentConfigController.a. Any other value casts the target to an Android
 * Context and calls Parse.a.
 */
package com.parse;

import android.content.Context;

import java.util.concurrent.Callable;

public final class p_2 implements Callable {
    public final int selector;
    public final Object target;

    public p_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (selector) {
            case 0:
                return FileObjectStore.c((FileObjectStore) target);
            case 1:
                return ParseCurrentConfigController.a((ParseCurrentConfigController) target);
            default:
                return Parse.a((Context) target);
        }
    }
}
