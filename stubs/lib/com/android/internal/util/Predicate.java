/*
 * Stand-in for an interface of Android's own framework that Fresco 0.9.0 (its image pipeline) is
 * built against and that later Android releases (android-all 35, Robolectric's host) no longer hold.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
