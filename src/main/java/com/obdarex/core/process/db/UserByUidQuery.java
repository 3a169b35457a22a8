/*
 * Reads the t_user row for one uid and maps it to a Contact with the dao's cursorToUserInfo.
 * UserDao.getUserInfo runs it, and the save actions use that result to choose between insert and
 * update.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.Contact;

import net.sqlcipher.database.SQLiteDatabase;

class UserByUidQuery implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final long uid;

    UserByUidQuery(UserDao dao, long id) {
        this.dao = dao;
        this.uid = id;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryUserByUid(db);
    }

    public Contact queryUserByUid(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("t_user", null, "uid=?", new String[]{String.valueOf(this.uid)}, null, null, null);
            if (cursor == null) {
                return null;
            } else if (cursor.moveToFirst()) {
                return this.dao.cursorToUserInfo(cursor);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
