/*
 * Marks invites as deleted instead of removing them: one update sets is_del to 1 on every
 * t_invitetable row whose gid and uid match, then logs how many rows changed.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class InviteDeleteTask implements LockableDatabase.SqlOperation {
    final long gid;
    final long uid;
    final InviteDao owner;

    InviteDeleteTask(InviteDao owner,long gid, long uid) {
        this.owner = owner;
        this.gid = gid;
        this.uid = uid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return markInviteDeleted(db);
    }

    public Void markInviteDeleted(SQLiteDatabase db) {
        final String[] whereArgs = new String[]{String.valueOf(gid), String.valueOf(uid)};
        final ContentValues values = new ContentValues();
        values.put("is_del", 1);
        // Matching no rows is not an error; the logged count is then 0 and the method still
        // returns null.
        int call = db.update("t_invitetable", values, "gid=? AND uid=?", whereArgs);
        Logger.d(InviteDao.TAG, "setSendingMsgFailed update count : " + call);
        return null;
    }
}
