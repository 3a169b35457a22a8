/*
 * Loads every t_relationship row whose uid is in the given list and maps each with
 * cursorToRelation. UserDao.getRelationsByUids runs it, and MarkFriendsAction uses the result to
 * find which uids still need a row.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.obdarex.core.process.db.entity.FriendRelation;

import net.sqlcipher.database.SQLiteDatabase;

class RelationsByUidsQuery implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final List uids;

    RelationsByUidsQuery(UserDao dao, List list) {
        this.dao = dao;
        this.uids = list;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryRelationsByUids(db);
    }

    public List<FriendRelation> queryRelationsByUids(SQLiteDatabase db) {
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        // With a null or empty list, no row can match.
        if (uids == null || uids.size() == 0) {
            return null;
        }
        if (uids != null && uids.size() > 0) {
            // The elements are joined by their string forms into a literal IN clause with no
            // selection arguments; [5, 8] gives "uid IN(5,8)".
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
            cursor = db.query("t_relationship", null, sb.toString(), null, null, null, null);
            if (cursor == null) {
                return null;
            }
            // No match returns null rather than an empty list, so callers check for null as well
            // as size. The list is sized from getCount before the do-while reads every row.
            if (cursor.moveToFirst()) {
                List<FriendRelation> list = new ArrayList(cursor.getCount());
                do {
                    list.add(this.dao.cursorToRelation(cursor));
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
