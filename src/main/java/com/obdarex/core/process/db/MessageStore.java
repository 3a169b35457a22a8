package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Store for chat messages in t_message. A conversation is keyed by to_type, to_id and gid, and
 * ordered by msgseq_server. A message row is identified by msgseq_local; msgId carries its _id.
 * Every public method runs one task through LockableDatabase; exceptions are logged and give null.
 */
public class MessageStore {
    static final String TAG = MessageStore.class.getSimpleName();
    static final String CHAT = "to_type=? AND to_id=? AND gid=?";
    final LockableDatabase helper;

    MessageStore(LockableDatabase helper) {
        this.helper = helper;
    }

    /**
     * Updates the row with the message's msgseq_local, or inserts one, and sets msgId to the row's
     * _id. Returns the message, or null when the write throws.
     */
    public JyMessage saveMessage(final JyMessage message) {
        return run(true, new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                writeMessage(db, message);
                return message;
            }
        });
    }

    /**
     * Stores the pulled messages and the pull time ("lastpulltime_msgs") in one transaction. The
     * pending local copies share msgseq_local with their server versions, so saving the messages
     * replaces their rows.
     */
    public void saveNewestMessages(final List<JyMessage> messages, final List<JyMessage> pendingList,
                                   final long pullTime) {
        run(true, new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                if (messages != null) {
                    for (JyMessage message : messages) {
                        writeMessage(db, message);
                    }
                }
                PublicDataStore.upsertPublicData(db, "lastpulltime_msgs", pullTime);
                return null;
            }
        });
    }

    public JyMessage queryByLocalSeq(long localSeq) {
        return queryOne("msgseq_local=?", new String[]{String.valueOf(localSeq)}, null);
    }

    public JyMessage queryMessageById(long id) {
        return queryOne("_id=?", new String[]{String.valueOf(id)}, null);
    }

    public JyMessage queryBySeq(int toType, long toId, long gid, double seq) {
        return queryOne(CHAT + " AND msgseq_server=?", chatArgs(toType, toId, gid, String.valueOf(seq)), null);
    }

    /**
     * The message of the conversation at seq, the anchor a newer page is loaded around.
     */
    public JyMessage queryAnchorMessage(int toType, long toId, long gid, double seq) {
        return queryBySeq(toType, toId, gid, seq);
    }

    /**
     * The message of the conversation with the highest msgseq_server.
     */
    public JyMessage queryLastMessage(int toType, long toId, long gid) {
        return queryOne(CHAT, chatArgs(toType, toId, gid), "msgseq_server DESC");
    }

    /**
     * The newest call message (type 14) of the conversation.
     */
    public JyMessage queryTopicMessage(int toType, long toId, long gid) {
        return queryOne(CHAT + " AND type=?", chatArgs(toType, toId, gid, String.valueOf(14)), "msgseq_server DESC");
    }

    /**
     * newer: every message above seq. Otherwise the pageSize messages just below seq. Both are
     * returned in ascending msgseq_server order.
     */
    public List<JyMessage> queryPage(int toType, long toId, long gid, int pageSize, double seq, boolean newer) {
        if (newer) {
            return queryList(CHAT + " AND msgseq_server>?", chatArgs(toType, toId, gid, String.valueOf(seq)),
                    "msgseq_server ASC", null);
        }
        List<JyMessage> page = queryList(CHAT + " AND msgseq_server<?", chatArgs(toType, toId, gid, String.valueOf(seq)),
                "msgseq_server DESC", String.valueOf(pageSize));
        if (page != null) {
            Collections.reverse(page);
        }
        return page;
    }

    public List<JyMessage> queryByCreator(long uid) {
        return queryList("creator_uid=?", new String[]{String.valueOf(uid)}, "msgseq_server ASC", null);
    }

    /**
     * Messages whose image, sound or video upload carries this task id.
     */
    public List<JyMessage> queryByUploadId(String uploadId) {
        return queryList("image_uploadid=? OR sound_uploadid=? OR file_uploadid=?",
                new String[]{uploadId, uploadId, uploadId}, null, null);
    }

    /**
     * Marks the message with this row id deleted (is_msgdel 1).
     */
    public void markDisabled(final long id) {
        run(false, new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("is_msgdel", 1);
                db.update("t_message", values, "_id=?", new String[]{String.valueOf(id)});
                return null;
            }
        });
    }

    public void markDeleted(int toType, long toId, long gid, double seq) {
        final String[] args = chatArgs(toType, toId, gid, String.valueOf(seq));
        run(false, new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                ContentValues values = new ContentValues();
                values.put("is_msgdel", 1);
                db.update("t_message", values, CHAT + " AND msgseq_server=?", args);
                return null;
            }
        });
    }

    /**
     * Deletes the row of the message at seq.
     */
    public void deleteMessage(int toType, long toId, long gid, double seq) {
        final String[] args = chatArgs(toType, toId, gid, String.valueOf(seq));
        run(false, new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                db.delete("t_message", CHAT + " AND msgseq_server=?", args);
                return null;
            }
        });
    }

    public void removeMessage(int toType, long toId, long gid, double seq) {
        deleteMessage(toType, toId, gid, seq);
    }

    public void purgeMessage(int toType, long toId, long gid, double seq) {
        deleteMessage(toType, toId, gid, seq);
    }

    private static String[] chatArgs(int toType, long toId, long gid, String... more) {
        String[] args = new String[3 + more.length];
        args[0] = String.valueOf(toType);
        args[1] = String.valueOf(toId);
        args[2] = String.valueOf(gid);
        System.arraycopy(more, 0, args, 3, more.length);
        return args;
    }

    private <T> T run(boolean useTransaction, LockableDatabase.TransactionTask task) {
        T result = null;
        try {
            result = helper.runInTransaction(useTransaction, task);
        } catch (Exception e) {
            Logger.error(TAG, "message store exception : " + e);
        }
        return result;
    }

    private JyMessage queryOne(String selection, String[] args, String orderBy) {
        List<JyMessage> list = queryList(selection, args, orderBy, String.valueOf(1));
        return list == null ? null : list.get(0);
    }

    /**
     * Null when nothing matches.
     */
    private List<JyMessage> queryList(final String selection, final String[] args, final String orderBy,
                                      final String limit) {
        return run(false, new LockableDatabase.TransactionTask() {
            @Override
            public Object execute(SQLiteDatabase db) {
                Cursor cursor = null;
                try {
                    cursor = db.query("t_message", null, selection, args, null, null, orderBy, limit);
                    if (cursor == null || !cursor.moveToFirst()) {
                        return null;
                    }
                    List<JyMessage> list = new ArrayList<JyMessage>(cursor.getCount());
                    do {
                        list.add(cursorToMessage(cursor));
                    } while (cursor.moveToNext());
                    return list;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    void writeMessage(SQLiteDatabase db, JyMessage message) {
        ContentValues values = messageToValues(message);
        String[] args = new String[]{String.valueOf(message.getMsgSeqLocal())};
        Cursor cursor = db.query("t_message", new String[]{"_id"}, "msgseq_local=?", args, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                db.update("t_message", values, "_id=?", new String[]{String.valueOf(id)});
                message.setMsgId(id);
            } else {
                message.setMsgId(db.insert("t_message", null, values));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    ContentValues messageToValues(JyMessage message) {
        ContentValues values = new ContentValues();
        values.put("msgseq_server", message.getMsgSeqServer());
        values.put("msgseq_local", message.getMsgSeqLocal());
        values.put("creator_uid", message.getCreatorUid());
        values.put("to_type", message.getToType());
        values.put("to_id", message.getToId());
        values.put("type", message.getMsgType());
        values.put("createtime", message.getCreateTime());
        values.put("updatetime", message.getUpdateTime());
        values.put("gid", message.getGid());
        values.put("text", message.getMsgContent());
        values.put("image_url", message.getImageUrl());
        values.put("image_local_url", message.getImageLocalUrl());
        values.put("image_size", message.getImageSize());
        values.put("image_addr", message.getImageAddr());
        values.put("at_uids", message.getUserIdsText());
        values.put("btype", message.getSendState());
        values.put("sound_url", message.getSoundUrl());
        values.put("sound_local_url", message.getSoundLocalUrl());
        values.put("sound_len", message.getSoundLen());
        values.put("longitude", message.getLongitude());
        values.put("latitude", message.getLatitude());
        values.put("image_uploadid", message.getImageUploadId());
        values.put("sound_uploadid", message.getSoundUploadId());
        values.put("file_uploadid", message.getExtraInfo());
        values.put("is_msgdel", message.isMsgDel());
        values.put("is_read", message.getIsRead());
        values.put("forward", message.getForward());
        values.put("burn_time", message.getExtraTime());
        values.put("server_isread", message.getReadState());
        values.put("msg_state", message.getMsgState());
        return values;
    }

    JyMessage cursorToMessage(Cursor cursor) {
        JyMessage message = new JyMessage();
        message.setMsgId(cursor.getLong(cursor.getColumnIndex("_id")));
        message.setMsgSeqServer(cursor.getDouble(cursor.getColumnIndex("msgseq_server")));
        message.setMsgSeqLocal(cursor.getLong(cursor.getColumnIndex("msgseq_local")));
        message.setCreatorUid(cursor.getLong(cursor.getColumnIndex("creator_uid")));
        message.setToType(cursor.getInt(cursor.getColumnIndex("to_type")));
        message.setToId(cursor.getLong(cursor.getColumnIndex("to_id")));
        message.setMsgType(cursor.getInt(cursor.getColumnIndex("type")));
        message.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
        message.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updatetime")));
        message.setGid(cursor.getLong(cursor.getColumnIndex("gid")));
        message.setMsgContent(cursor.getString(cursor.getColumnIndex("text")));
        message.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
        message.setImageLocalUrl(cursor.getString(cursor.getColumnIndex("image_local_url")));
        message.setImageSize(cursor.getString(cursor.getColumnIndex("image_size")));
        message.setImageAddr(cursor.getString(cursor.getColumnIndex("image_addr")));
        message.setUserIdsFromString(cursor.getString(cursor.getColumnIndex("at_uids")));
        message.setSendState(cursor.getInt(cursor.getColumnIndex("btype")));
        message.setSoundUrl(cursor.getString(cursor.getColumnIndex("sound_url")));
        message.setSoundLocalUrl(cursor.getString(cursor.getColumnIndex("sound_local_url")));
        message.setSoundLen(cursor.getLong(cursor.getColumnIndex("sound_len")));
        message.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        message.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        message.setImageUploadId(cursor.getString(cursor.getColumnIndex("image_uploadid")));
        message.setSoundUploadId(cursor.getString(cursor.getColumnIndex("sound_uploadid")));
        message.setExtraInfo(cursor.getString(cursor.getColumnIndex("file_uploadid")));
        message.setMsgDel(cursor.getInt(cursor.getColumnIndex("is_msgdel")));
        message.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
        message.setForward(cursor.getInt(cursor.getColumnIndex("forward")));
        message.setExtraTime(cursor.getLong(cursor.getColumnIndex("burn_time")));
        message.setReadState(cursor.getInt(cursor.getColumnIndex("server_isread")));
        message.setMsgState(cursor.getInt(cursor.getColumnIndex("msg_state")));
        return message;
    }
}
