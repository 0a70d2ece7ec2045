/*
 * A single Comparator type that provides two orderings. Selector 0 compares Lock objects through
 * LockSet.a, and any other value compares File objects through ParseKeyValueCache.a. An element of
 * the wrong type throws ClassCastException when it is compared.
 */
package com.parse;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.locks.Lock;

public final class q_2 implements Comparator {
    public final int selector;

    public q_2(int selector) {
        this.selector = selector;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (selector) {
            case 0:
                return LockSet.a((Lock) first, (Lock) second);
            default:
                return ParseKeyValueCache.a((File) first, (File) second);
        }
    }
}
