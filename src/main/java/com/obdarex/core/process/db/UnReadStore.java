package com.obdarex.core.process.db;

/**
 * Store for t_unread, built on the user's database.
 */
public class UnReadStore {
    final LockableDatabase helper;

    UnReadStore(LockableDatabase helper) {
        this.helper = helper;
    }
}
