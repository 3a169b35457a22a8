/*
 * Sets the relationship column of one t_user row to 3 and makes sure t_relationship has a row for
 * that uid, returning true unless an exception propagates.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class FriendAddAction implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final long uid;

    FriendAddAction(UserDao dao, long userId) {
        this.dao = dao;
        this.uid = userId;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return setFriendRelation(db);
    }

    public Boolean setFriendRelation(SQLiteDatabase db) {
        String[] whereArgs = new String[]{String.valueOf(this.uid)};
        ContentValues values = new ContentValues();
        values.put("relationship", Integer.valueOf(3));
        // If no t_user row has this uid, the update changes nothing, yet the relation row is still
        // inserted.
        db.update("t_user", values, "uid=?", whereArgs);
        // The insert happens only when the dao finds no relation row, so repeating the add creates
        // no second row for the uid.
        if (this.dao.getRelationByUid(this.uid) == null) {
            db.insert("t_relationship", null, this.dao.toRelationValues(this.uid));
        }
        return true;
    }
}
