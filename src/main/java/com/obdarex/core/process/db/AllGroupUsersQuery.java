package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Lists every t_group_user row, of all groups and statuses.
 */
class AllGroupUsersQuery implements LockableDatabase.TransactionTask {

    final GroupDao owner;

    AllGroupUsersQuery(GroupDao groupDao) {
        this.owner = groupDao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryAllGroupUsers(db);
    }

    /**
     * Null, not an empty list, when the table is empty.
     */
    public List<UserInfo> queryAllGroupUsers(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("t_group_user", null, null, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            List<UserInfo> userList = new ArrayList<>(cursor.getCount());
            do {
                userList.add(owner.cursorToGroupUser(cursor));
            } while (cursor.moveToNext());
            return userList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
