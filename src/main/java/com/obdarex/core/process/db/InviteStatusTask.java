/*
 * Sets the status column to the given value on every t_invitetable row that matches both gid and
 * uid, as one SqlOperation for LockableDatabase.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class InviteStatusTask implements LockableDatabase.SqlOperation {
    final long gid;
    final long uid;
    final int status;
    final InviteDao owner;

    InviteStatusTask(InviteDao owner, long gid,long uid, int status) {
        this.owner = owner;
        this.gid = gid;
        this.uid = uid;
        this.status = status;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return updateStatus(db);
    }

    public Void updateStatus(SQLiteDatabase db) {
        final String[] whereArgs = new String[]{String.valueOf(gid), String.valueOf(uid)};
        final ContentValues values = new ContentValues();
        values.put("status", status);
        // The affected-row count is dropped, so a call that matches no rows passes silently and
        // execute still returns null.
        db.update("t_invitetable", values, "gid=? AND uid=?", whereArgs);
        return null;
    }
}
