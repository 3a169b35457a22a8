package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Keyed long values in t_publicdata (access times such as "accesstime_findgroups", "inviteLat",
 * "auditLat", "lastpulltime_msgs"). A key that has no row reads as 0.
 */
class PublicDataStore {
    static final String TAG = PublicDataStore.class.getSimpleName();

    /**
     * Updates the row of key, or inserts one when there is none.
     */
    static void upsertPublicData(SQLiteDatabase db, String key, long value) {
        ContentValues values = new ContentValues();
        values.put("value_data", value);
        int count = db.update("t_publicdata", values, "key_data=?", new String[]{key});
        if (count == 0) {
            values.put("key_data", key);
            db.insert("t_publicdata", null, values);
        }
    }

    static long queryPublicData(SQLiteDatabase db, String key) {
        Cursor cursor = null;
        try {
            cursor = db.query("t_publicdata", new String[]{"value_data"}, "key_data=?", new String[]{key},
                    null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static long getLongValue(LockableDatabase helper, final String key) {
        long value = 0;
        try {
            Long stored = helper.runInTransaction(false, new LockableDatabase.TransactionTask() {
                @Override
                public Object execute(SQLiteDatabase db) {
                    return queryPublicData(db, key);
                }
            });
            value = stored;
        } catch (Exception e) {
            Logger.log(TAG, "getLongValue exception : " + e);
        }
        return value;
    }

    static void setLongValue(LockableDatabase helper, final String key, final long value) {
        try {
            helper.runInTransaction(true, new LockableDatabase.TransactionTask() {
                @Override
                public Object execute(SQLiteDatabase db) {
                    upsertPublicData(db, key, value);
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "setLongValue exception : " + e);
        }
    }
}
