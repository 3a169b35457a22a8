/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which Android removed
 * (API 26) and the served Fresco 0.9.0 still names in its image pipeline (cache clearing by
 * predicate). The host's Android (android-all 35) no longer holds it.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
