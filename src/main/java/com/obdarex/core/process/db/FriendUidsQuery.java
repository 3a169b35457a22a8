package com.obdarex.core.process.db;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The uids of every t_relationship row, that is, of the user's friends.
 */
class FriendUidsQuery implements LockableDatabase.SqlOperation {
    final UserDao dao;

    FriendUidsQuery(UserDao dao) {
        this.dao = dao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryFriendUids(db);
    }

    /**
     * An empty set when there are no rows.
     */
    public Set<Long> queryFriendUids(SQLiteDatabase db) {
        Set<Long> uids = new HashSet<Long>();
        Cursor cursor = null;
        try {
            cursor = db.query("t_relationship", new String[]{"uid"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    uids.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uids;
    }
}
