/*
 * Lists every t_user row whose relationship column equals the given value, as Contacts;
 * UserDao.getUsersByRelation runs it as a read.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.obdarex.core.process.db.entity.Contact;

import net.sqlcipher.database.SQLiteDatabase;

class UsersByRelationQuery implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final int type;

    UsersByRelationQuery(UserDao dao, int relationType) {
        this.dao = dao;
        this.type = relationType;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryUsersByRelation(db);
    }

    public List<Contact> queryUsersByRelation(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // This overload takes a trailing limit argument; it is passed as null, so all matching
            // rows come back.
            cursor = db.query("t_user", null, "relationship=?", new String[]{String.valueOf(this.type)}, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            // No match gives null, not an empty list; otherwise there is one Contact per row, in
            // cursor order.
            if (cursor.moveToFirst()) {
                List<Contact> list = new ArrayList<>(cursor.getCount());
                do {
                    list.add(this.dao.cursorToUserInfo(cursor));
                } while (cursor.moveToNext());
                return list;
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
