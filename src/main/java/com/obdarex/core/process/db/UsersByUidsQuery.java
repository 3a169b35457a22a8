/*
 * Loads the t_user rows for a list of uids in one query and maps each with cursorToUserInfo.
 * UserDao.getUsersInfo runs it, and RefreshFriendsAction uses the result to rewrite relationship
 * values.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.obdarex.core.process.db.entity.Contact;

import net.sqlcipher.database.SQLiteDatabase;

class UsersByUidsQuery implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final List uids;

    UsersByUidsQuery(UserDao dao, List list) {
        this.dao = dao;
        this.uids = list;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryUsersByUids(db);
    }

    public List<Contact> queryUsersByUids(SQLiteDatabase db) {
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        // With a null or empty list, no row can match.
        if (uids == null || uids.size() == 0) {
            return null;
        }
        if (uids != null && uids.size() > 0) {
            // The uids are written into the SQL text, joined by commas: [2, 7, 7] gives "uid
            // IN(2,7,7)", and IN still returns each matching row once.
            sb.append("uid").append(" IN(");
            for (int i = 0; i < uids.size(); i++) {
                if (i == 0) {
                    sb.append(uids.get(i));
                } else {
                    sb.append(",").append(uids.get(i));
                }
            }
            sb.append(")");
        }
        try {
            cursor = db.query("t_user", null, sb.toString(), null, null, null, null);
            if (cursor == null) {
                return null;
            }
            // Uids with no t_user row are left out, so the list can be shorter than the input; no
            // match at all returns null.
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
