/*
 * Resets the relationship column of one t_user row to 0 and deletes its t_relationship rows,
 * returning true unless an exception propagates.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class FriendRemoveAction implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final long uid;

    FriendRemoveAction(UserDao dao, long id) {
        this.dao = dao;
        this.uid = id;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return clearFriendRelation(db);
    }

    public Boolean clearFriendRelation(SQLiteDatabase db) {
        String[] whereArgs = new String[]{String.valueOf(this.uid)};
        ContentValues values = new ContentValues();
        values.put("relationship", Integer.valueOf(0));
        db.update("t_user", values, "uid=?", whereArgs);
        // Deleting by uid removes every matching row, including any duplicates; a uid with no row
        // changes nothing.
        db.delete("t_relationship", "uid=?", new String[]{String.valueOf(this.uid)});
        return true;
    }
}
