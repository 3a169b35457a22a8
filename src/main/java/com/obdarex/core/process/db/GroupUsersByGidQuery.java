/*
 * Collects every t_group_user row for one gid as UserInfo objects built by
 * GroupDao.cursorToGroupUser, running as a task passed to LockableDatabase.runInTransaction
 * through execute.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUsersByGidQuery implements LockableDatabase.TransactionTask {

    final GroupDao owner;
    final long gid;

    GroupUsersByGidQuery(GroupDao groupDao, long gid) {
        this.owner = groupDao;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryGroupUsersByGid(db);
    }

    public List<UserInfo> queryGroupUsersByGid(SQLiteDatabase db) {
        List<UserInfo> userList = null;
        Cursor cursor = null;
        try {
            String[] whereArgs = new String[] {String.valueOf(gid)};
            cursor = db.query("t_group_user", null,
                    "gid=?",
                    whereArgs, null, null, null);

            if (cursor == null) {
                return null;
            }
            // A group with no member rows yields null rather than an empty list, so callers must
            // test for null.
            if (!cursor.moveToFirst()) {
                return null;
            }

            // The list is presized from the row count; the do-while maps the first row before it
            // advances.
            userList = new ArrayList<>(cursor.getCount());
            do {
                UserInfo userInfo = owner.cursorToGroupUser(cursor);
                userList.add(userInfo);
            } while (cursor.moveToNext());
        } finally {
            // Runs on every path, including the early null returns.
            if(cursor != null)
                cursor.close();
        }

        return userList;
    }
}
