/*
 * Looks up the single t_group_user row for one gid and uid pair and maps it with
 * GroupDao.cursorToGroupUser, running as a task passed to LockableDatabase.runInTransaction.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.UserInfo;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUserQuery implements LockableDatabase.TransactionTask {

    final GroupDao owner;
    final long gid;
    final long uid;

    GroupUserQuery(GroupDao groupDao, long gid, long uid) {
        this.owner  = groupDao;
        this.gid    = gid;
        this.uid    = uid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryGroupUser(db);
    }

    public UserInfo queryGroupUser(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String[] whereArgs = new String[] {String.valueOf(gid), String.valueOf(uid)};
            cursor = db.query("t_group_user", null,
                    "gid=? AND uid=?",
                    whereArgs, null, null, null);

            if (cursor == null) {
                return null;
            }
            // No matching row gives null; if several rows match, only the first one is mapped.
            if (!cursor.moveToFirst()) {
                return null;
            }

            // The return value is built before the finally block runs, so the mapping reads the
            // cursor while it is still open.
            return owner.cursorToGroupUser(cursor);
        } finally {
            if(cursor != null)
                cursor.close();
        }
    }
}
