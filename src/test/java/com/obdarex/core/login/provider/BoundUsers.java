package com.obdarex.core.login.provider;

/** Lets the tests read which user one of the app's user-bound managers holds. */
public final class BoundUsers {

    private BoundUsers() {
    }

    /** The uid the manager holds: the signed-in user's once told of them, 0 once told of a sign-out. */
    public static long uidOf(UserBoundListener manager) {
        return manager.uid;
    }
}
