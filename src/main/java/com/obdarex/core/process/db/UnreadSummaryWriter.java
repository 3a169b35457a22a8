package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Version 2 upgrade step for t_unread: rows written before unread_type existed get type 0.
 */
class UnreadSummaryWriter {
    static void updateUnreadSummary(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("unread_type", 0);
        db.update("t_unread", values, "unread_type IS NULL", null);
    }
}
