/*
 * Collects the t_group_user rows for one uid, one per gid, as UserInfo objects built by
 * GroupDao.cursorToGroupUser, running as a task passed to LockableDatabase.runInTransaction.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUsersByUidQuery implements LockableDatabase.TransactionTask {

    final GroupDao owner;
    final long uid;

    GroupUsersByUidQuery(GroupDao groupDao, long uid) {
        this.owner = groupDao;
        this.uid = uid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryGroupUsersByUid(db);
    }

    public List<UserInfo> queryGroupUsersByUid(SQLiteDatabase db) {
        List<UserInfo> userList = null;
        Cursor cursor = null;
        try {
            String[] whereArgs = new String[] {String.valueOf(uid)};
            cursor = db.query("t_group_user", null,
                    "uid=?",
                    whereArgs,  "gid", null, null);

            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                // No rows for the uid gives null, not an empty list.
                return null;
            }

            userList = new ArrayList<>(cursor.getCount());
            do {
                UserInfo user = owner.cursorToGroupUser(cursor);
                userList.add(user);
            } while (cursor.moveToNext());
        } finally {
            // Closes the cursor even when mapping throws or an early return is taken.
            if(cursor != null)
                cursor.close();
        }

        return userList;
    }
}
