package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Store for t_unread, built on the user's database: one row a conversation, keyed by totype, toid,
 * gid and unread_type (0 a chat; 1 the comment notices, 2 the group notices, each one row keyed
 * 0, 0, 0), with its unread count, newest message seq and place at the top.
 */
public class UnReadStore {
    static final String TAG = UnReadStore.class.getSimpleName();
    static final String KEY = "totype=? AND toid=? AND gid=? AND unread_type=?";
    final LockableDatabase helper;

    UnReadStore(LockableDatabase helper) {
        this.helper = helper;
    }

    /**
     * Counts each message into its conversation: a group message under its group, a private one
     * under the other user. The user's own messages move the conversation but add no unread count.
     */
    public void addMessages(final List<JyMessage> messages, final long userId) {
        if (messages == null) {
            return;
        }
        run(new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                for (JyMessage message : messages) {
                    long toId = message.getToType() != 1 && message.getToId() == userId
                            ? message.getCreatorUid() : message.getToId();
                    String[] key = key(message.getToType(), toId, message.getGid(), 0);
                    int unread = message.getCreatorUid() == userId ? 0 : 1;
                    Cursor cursor = db.query("t_unread", new String[]{"unread_count", "newest_msgseq"}, KEY, key, null, null, null);
                    try {
                        ContentValues values = new ContentValues();
                        values.put("time", message.getCreateTime());
                        if (cursor.moveToFirst()) {
                            if (message.getMsgSeqServer() <= cursor.getDouble(1)) {
                                continue;
                            }
                            values.put("unread_count", cursor.getInt(0) + unread);
                            values.put("newest_msgseq", message.getMsgSeqServer());
                            db.update("t_unread", values, KEY, key);
                        } else {
                            values.put("totype", message.getToType());
                            values.put("toid", toId);
                            values.put("gid", message.getGid());
                            values.put("unread_count", unread);
                            values.put("lastread_msgseq", 0);
                            values.put("newest_msgseq", message.getMsgSeqServer());
                            values.put("not_see", 0);
                            values.put("placed_top_order", 0);
                            values.put("unread_type", 0);
                            db.insert("t_unread", null, values);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return null;
            }
        });
    }

    public void markRead(final int toType, final long toId, final long gid) {
        run(new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                String[] key = key(toType, toId, gid, 0);
                Cursor cursor = db.query("t_unread", new String[]{"newest_msgseq"}, KEY, key, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put("unread_count", 0);
                        values.put("lastread_msgseq", cursor.getDouble(0));
                        db.update("t_unread", values, KEY, key);
                    }
                } finally {
                    cursor.close();
                }
                return null;
            }
        });
    }

    /**
     * The notices of this kind: count is added to the row's unread count (add) or becomes it. The
     * row is made with the first count; time is when notices last came.
     */
    public void putNotices(final int unreadType, final long count, final boolean add) {
        run(new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                String[] key = key(0, 0, 0, unreadType);
                Cursor cursor = db.query("t_unread", new String[]{"unread_count"}, KEY, key, null, null, null);
                try {
                    ContentValues values = new ContentValues();
                    values.put("unread_count", add && cursor.moveToFirst() ? cursor.getLong(0) + count : count);
                    if (count > 0) {
                        values.put("time", System.currentTimeMillis());
                    }
                    if (db.update("t_unread", values, KEY, key) == 0 && count > 0) {
                        values.put("totype", 0);
                        values.put("toid", 0);
                        values.put("gid", 0);
                        values.put("lastread_msgseq", 0);
                        values.put("newest_msgseq", 0);
                        values.put("not_see", 0);
                        values.put("placed_top_order", 0);
                        values.put("unread_type", unreadType);
                        db.insert("t_unread", null, values);
                    }
                } finally {
                    cursor.close();
                }
                return null;
            }
        });
    }

    public void clearType(final int unreadType) {
        run(new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("unread_count", 0);
                db.update("t_unread", values, "unread_type=?", new String[]{String.valueOf(unreadType)});
                return null;
            }
        });
    }

    public void removeItem(final int toType, final long toId, final long gid, final int unreadType) {
        run(new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                db.delete("t_unread", KEY, key(toType, toId, gid, unreadType));
                return null;
            }
        });
    }

    /**
     * A conversation put at the top goes above those already there; taken down, it goes back to 0.
     */
    public void setPlacedTop(final int toType, final long toId, final long gid, final int unreadType, final boolean top) {
        run(new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                long order = 0;
                if (top) {
                    Cursor cursor = db.query("t_unread", new String[]{"MAX(placed_top_order)"}, null, null, null, null, null);
                    try {
                        order = cursor.moveToFirst() ? cursor.getLong(0) + 1 : 1;
                    } finally {
                        cursor.close();
                    }
                }
                ContentValues values = new ContentValues();
                values.put("placed_top_order", order);
                db.update("t_unread", values, KEY, key(toType, toId, gid, unreadType));
                return null;
            }
        });
    }

    /**
     * The conversations, each as a ChatItem the way the conversations tab reads it: type is totype,
     * time the toid, rank the gid, lastUpdate the unread count, count the hidden flag (not_see, 0
     * shown), group the place at the top, sortIndex the kind (unread_type: 0 chat, 1 comment
     * notices, 2 group notices) and startTime the newest message's time.
     */
    public List<ChatItem> queryItems() {
        List<ChatItem> items = run(new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                List<ChatItem> list = new ArrayList<ChatItem>();
                Cursor cursor = db.query("t_unread", new String[]{"totype", "toid", "gid", "unread_count", "placed_top_order",
                        "time", "not_see", "unread_type"}, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        ChatItem item = new ChatItem();
                        item.setType(cursor.getInt(0));
                        item.setId(cursor.getLong(1));
                        item.setTime(cursor.getLong(1));
                        item.setRank(cursor.getLong(2));
                        item.setLastUpdate(cursor.getInt(3));
                        item.setGroup(cursor.getInt(4));
                        item.setStartTime(cursor.getLong(5));
                        item.setCount(cursor.getInt(6));
                        item.setSortIndex(cursor.getInt(7));
                        list.add(item);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
        });
        return items == null ? new ArrayList<ChatItem>() : items;
    }

    private static String[] key(int toType, long toId, long gid, int unreadType) {
        return new String[]{String.valueOf(toType), String.valueOf(toId), String.valueOf(gid), String.valueOf(unreadType)};
    }

    private <T> T run(LockableDatabase.TransactionTask task) {
        T result = null;
        try {
            result = helper.runInTransaction(true, task);
        } catch (Exception e) {
            Logger.error(TAG, "unread store exception : " + e);
        }
        return result;
    }
}
