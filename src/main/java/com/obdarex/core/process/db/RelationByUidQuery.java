/*
 * Fetches the t_relationship row for one uid and maps it with the dao's cursorToRelation;
 * UserDao.getRelationByUid runs it as a read.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.FriendRelation;

import net.sqlcipher.database.SQLiteDatabase;

class RelationByUidQuery implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final long uid;

    RelationByUidQuery(UserDao dao, long id) {
        this.dao = dao;
        this.uid = id;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryRelationByUid(db);
    }

    public FriendRelation queryRelationByUid(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("t_relationship", null, "uid=?", new String[]{String.valueOf(this.uid)}, null, null, null);
            if (cursor == null) {
                return null;
            }
            // When several rows share the uid, only the first is returned. No row gives null, and
            // the cursor is closed in finally on every path.
            if (cursor.moveToFirst()) {
                return this.dao.cursorToRelation(cursor);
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
