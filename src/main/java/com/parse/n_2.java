package com.parse;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Callable with two untyped slots whose types depend on selector. Case 0 expects a FileObjectStore
 * and a ParseObject; any other value expects an AuthenticationCallback and a Map.
 */
public final class n_2 implements Callable {
    public final int selector;
    public final Object target;
    public final Object argument;

    public n_2(int selector, Object obj, Object obj2) {
        this.selector = selector;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object call() {
        int selector = this.selector;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (selector) {
            case 0:
                return FileObjectStore.b((FileObjectStore) obj2, (ParseObject) obj);
            default:
                return ParseAuthenticationManager.b((AuthenticationCallback) obj2, (Map) obj);
        }
    }
}
