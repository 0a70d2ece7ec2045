/*
 * Delays one of two static calls until call runs, so it can be used wherever a Callable is
 * expected. The selector decides how target and argument are cast.
 */
package com.parse;

import java.util.Map;
import java.util.concurrent.Callable;

public final class n_2 implements Callable {
    public final int selector;
    public final Object target;
    public final Object argument;

    public n_2(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (selector) {
            case 0:
                // The casts are not checked until call runs. A target of the wrong type therefore
                // throws ClassCastException at that point, not when the object is built.
                return FileObjectStore.b((FileObjectStore) target, (ParseObject) argument);
            default:
                return ParseAuthenticationManager.b((AuthenticationCallback) target, (Map) argument);
        }
    }
}
