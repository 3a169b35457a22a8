/*
 * Delivers one copy of the cached user to one listener on the thread that runs it.
 */
package com.obdarex.core.login.provider;

/**
 * snapshot线程实现，将当前缓存的用户数据回调给一个listener
 */
class UserSnapshotTask implements Runnable {

    final LoginUserManager                  owner;

    final LoginUserManager.UserListener     listener;

    UserSnapshotTask(LoginUserManager mgmt,
                     LoginUserManager.UserListener l) {
        owner = mgmt;
        listener = l;
    }

    @Override
    public void run() {
        LoginUserInfo    user = null;
        // The copy is taken under the manager's lock, but the callback runs after the lock is
        // released, so the listener runs without holding it.
        synchronized (owner) {
            if (owner.cachedUser != null) {
                user = owner.cachedUser.copy();
            }
        }
        // If no user is cached, the listener is not called.
        if (user != null) {
            listener.onUserLoaded(user);
        }
    }
}
