package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.Feed;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Store for t_feedsend: feeds and comments waiting to be sent. A row is keyed by identifyid, the
 * entry's createTime. gid holds the entry's id text, type its kind (the entry's praiseCount: 0 a
 * post, 1 a post comment, 2 a moment comment), retry its subType.
 */
public class RecordStore {
    static final String TAG = RecordStore.class.getSimpleName();
    final LockableDatabase helper;

    RecordStore(LockableDatabase helper) {
        this.helper = helper;
    }

    /**
     * Null when the query throws or finds nothing.
     */
    public List<Feed> queryAll() {
        return query(null, null);
    }

    public List<Feed> queryByType(int type) {
        return query("type=?", new String[]{String.valueOf(type)});
    }

    private List<Feed> query(final String selection, final String[] selectionArgs) {
        List<Feed> result = null;
        try {
            result = helper.runInTransaction(false, new LockableDatabase.TransactionTask() {
                @Override
                public Object execute(SQLiteDatabase db) {
                    Cursor cursor = null;
                    try {
                        cursor = db.query("t_feedsend", null, selection, selectionArgs, null, null, "_id ASC");
                        if (cursor == null || !cursor.moveToFirst()) {
                            return null;
                        }
                        List<Feed> list = new ArrayList<Feed>(cursor.getCount());
                        do {
                            list.add(cursorToFeed(cursor));
                        } while (cursor.moveToNext());
                        return list;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "query exception : " + e);
        }
        return result;
    }

    public void insert(final Feed feed) {
        try {
            helper.runInTransaction(false, new LockableDatabase.TransactionTask() {
                @Override
                public Object execute(SQLiteDatabase db) {
                    ContentValues values = new ContentValues();
                    values.put("gid", feed.getIdText());
                    values.put("type", feed.getPraiseCount());
                    values.put("identifyid", feed.getCreateTime());
                    values.put("retry", feed.getSubType());
                    values.put("content", feed.getContent());
                    db.insert("t_feedsend", null, values);
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "insert exception : " + e);
        }
    }

    public void delete(final long identifyId) {
        try {
            helper.runInTransaction(false, new LockableDatabase.TransactionTask() {
                @Override
                public Object execute(SQLiteDatabase db) {
                    db.delete("t_feedsend", "identifyid=?", new String[]{String.valueOf(identifyId)});
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "delete exception : " + e);
        }
    }

    /**
     * Writes the entry's content and retry count to the row of identifyId.
     */
    public void update(final long identifyId, final Feed feed) {
        ContentValues values = new ContentValues();
        values.put("content", feed.getContent());
        values.put("retry", feed.getSubType());
        updateRow(identifyId, values);
    }

    public void updateRetryCount(final long identifyId, final int retry) {
        ContentValues values = new ContentValues();
        values.put("retry", retry);
        updateRow(identifyId, values);
    }

    private void updateRow(final long identifyId, final ContentValues values) {
        try {
            helper.runInTransaction(false, new LockableDatabase.TransactionTask() {
                @Override
                public Object execute(SQLiteDatabase db) {
                    db.update("t_feedsend", values, "identifyid=?", new String[]{String.valueOf(identifyId)});
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.log(TAG, "update exception : " + e);
        }
    }

    Feed cursorToFeed(Cursor cursor) {
        Feed feed = new Feed();
        String ids = cursor.getString(cursor.getColumnIndex("gid"));
        if (!TextUtils.isEmpty(ids)) {
            feed.addUserIdsFromString(ids);
        }
        feed.setPraiseCount(cursor.getInt(cursor.getColumnIndex("type")));
        feed.setCreateTime(cursor.getLong(cursor.getColumnIndex("identifyid")));
        feed.setSubType(cursor.getInt(cursor.getColumnIndex("retry")));
        feed.setContent(cursor.getString(cursor.getColumnIndex("content")));
        return feed;
    }
}
