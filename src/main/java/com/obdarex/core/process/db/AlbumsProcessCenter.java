/*
 * Reads and writes album entries and album tags through a LockableDatabase. Each public operation
 * wraps its work in a task object that receives this center, runs it with runInTransaction, and
 * turns any exception into a log line plus a null result or a silent return. The query and
 * insertMessages methods are plain aliases of the get and update methods. cursorToAlbum and
 * albumToValues translate between album table columns and reused ChatEntity fields, and
 * cursorToAlbumTag and albumTagToValues do the same for tags; each pair must keep identical
 * column-to-field pairings or saved rows will read back into the wrong fields.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.util.Logger;

import java.util.List;

/**
 * Album and album tag database operations
 */
public class AlbumsProcessCenter {
    /**
     * Database wrapper used by every operation; it is set only by the package-private constructor,
     * so instances come from code in this package.
     */
    private LockableDatabase executor;

    AlbumsProcessCenter(LockableDatabase executor) {
        this.executor = executor;
    }

    /**
     * A null or empty list returns before any transaction starts; otherwise the whole list goes to
     * one AlbumTagWriteTask, and a failure is logged, not rethrown.
     */
    public void updateMessageAlbums(final List<JyMessage> messages) {
        if (null == messages || messages.size() == 0) {
            return;
        }

        try {
            executor.runInTransaction(true, new AlbumTagWriteTask(this, messages));
        } catch (Exception e) {
            Logger.log("AlbumsProcessCenter", "updateAlbums : " + e);
        }
    }

    /**
     * Returns null when the task throws, so a caller cannot tell a database failure apart from a
     * null result produced by the task itself.
     */
    public ChatEntity getAlbumByImgSeq(final long uid, final int toType, final long toID, final long imgSeq) {
        ChatEntity album = null;
        try {
            album = executor.runInTransaction(false, new AlbumItemQuery(this, uid, toType, toID, imgSeq));
        } catch (final Exception e) {
            Logger.log("AlbumsProcessCenter", "getAlbumByImgSeq : " + e);
        }
        return album;
    }

    /**
     * The limit is passed straight to AlbumQueryByTarget; on any exception the result stays null
     * rather than an empty list.
     */
    public List<ChatEntity> getAlbumsByOrderId(final long uid, final int toType, final long toID, final int limit) {
        List<ChatEntity> result = null;
        try {
            result = executor.runInTransaction(false, new AlbumQueryByTarget(this, uid, toType, toID, limit));
        } catch (Exception e) {
            Logger.log("AlbumsProcessCenter", "getAlbumsBaseOrderId : " + e);
        }
        return result;
    }

    /**
     * AlbumPageQuery takes the order flag before uid, unlike this method's parameter order, so
     * arguments must be kept in that order when editing the call.
     */
    public List<ChatEntity> getAlbumsPaged(final long uid, final int toType, final long toID, final long orderId,
                                           final boolean order, final int limit) {
        List<ChatEntity> result = null;
        try {
            result = executor.runInTransaction(false, new AlbumPageQuery(this, order, uid, toType, toID, orderId, limit));
        } catch (Exception e) {
            Logger.log("AlbumsProcessCenter", "getAlbumsBaseOrderId : " + e);
        }
        return result;
    }

    /**
     * Looks up one tag by its tag sequence within the uid, target type and target id scope; null
     * on failure.
     */
    public JyAlbumTag getAlbumTagByTagSeq(final long uid, final int toType, final long toID, final long tagSeq) {
        JyAlbumTag album = null;
        try {
            album = executor.runInTransaction(false, new AlbumTagQuery(this, uid, toType, toID, tagSeq));
        } catch (final Exception e) {
            Logger.log("AlbumsProcessCenter", "getAlbumTagByTagSeq : " + e);
        }
        return album;
    }

    /**
     * Every tag of one image; it returns null on failure.
     */
    public List<JyAlbumTag> getAlbumTagsByImgSeq(final long uid, final int toType, final long toID, final long imgSeq) {
        List<JyAlbumTag> tags = null;
        try {
            tags = executor.runInTransaction(false, new AlbumTagListQuery(this, uid, toType, toID, imgSeq));
        } catch (final Exception e) {
            Logger.log("AlbumsProcessCenter", "getAlbumTagByImgSeq : " + e);
        }
        return tags;
    }

    /**
     * Package-private single-album write; unlike the list writes it passes false as the first
     * runInTransaction argument.
     */
    void updateAlbum(final ChatEntity album) {
        if (null == album) {
            return;
        }

        try {
            executor.runInTransaction(false, new AlbumInsert(this, album));
        } catch (Exception e) {
            Logger.log("AlbumsProcessCenter", "updateAlbums : " + e);
        }
    }

    /**
     * Null or empty input returns early; the whole list is handed to one InsertMissingAlbumsOp
     * inside a single runInTransaction call.
     */
    public void updateAlbums(final List<ChatEntity> albums) {
        if (null == albums || albums.size() == 0) {
            return;
        }

        try {
            executor.runInTransaction(true, new InsertMissingAlbumsOp(this, albums));
        } catch (Exception e) {
            Logger.log("AlbumsProcessCenter", "updateAlbums : " + e);
        }
    }

    /**
     * The query methods below only forward their arguments; the value named gid here is passed
     * into the uid position of the getter.
     */
    public List<JyAlbumTag> queryTags(final long gid, final int toType, final long toId, final long imgSeq) {
        return getAlbumTagsByImgSeq(gid, toType, toId, imgSeq);
    }

    public List<ChatEntity> queryLatestMessages(final long gid, final int toType, final long toId, final int limit) {
        return getAlbumsByOrderId(gid, toType, toId, limit);
    }

    public ChatEntity queryMessage(final long gid, final int toType, final long toId, final long imgSeq) {
        return getAlbumByImgSeq(gid, toType, toId, imgSeq);
    }

    public List<ChatEntity> queryAdjacentMessages(final long gid, final int toType, final long toId, final long msgSeq,
                                                  final boolean order, final int limit) {
        return getAlbumsPaged(gid, toType, toId, msgSeq, order, limit);
    }

    public void insertMessages(final List<JyMessage> messages) {
        updateMessageAlbums(messages);
    }

    /**
     * Column indexes are looked up by name on every call; getColumnIndex returns -1 for a column
     * the cursor lacks, and the typed get that follows then fails.
     */
    public ChatEntity cursorToAlbum(final Cursor cursor) {
        ChatEntity chatEntity = new ChatEntity();

        final int INDEX_ID = cursor
                .getColumnIndex("_id");
        final int INDEX_TO_TYPE = cursor
                .getColumnIndex("to_type");
        final int INDEX_TO_ID = cursor
                .getColumnIndex("to_id");
        final int INDEX_GID = cursor
                .getColumnIndex("gid");

        final int INDEX_UID = cursor
                .getColumnIndex("uid");
        final int INDEX_MSG_SEQ = cursor
                .getColumnIndex("msg_seq");
        final int INDEX_IMAGE_URL = cursor
                .getColumnIndex("image_url");
        final int INDEX_IMAGE_LOCAL_URL = cursor
                .getColumnIndex("image_local_url");
        final int INDEX_IMAGE_ADDR = cursor
                .getColumnIndex("image_addr");
        final int INDEX_IMAGE_SIZE = cursor
                .getColumnIndex("image_size");
        final int INDEX_SOUND_URL = cursor
                .getColumnIndex("sound_url");
        final int INDEX_SOUND_LOCAL_URL = cursor
                .getColumnIndex("sound_local_url");
        final int INDEX_SOUND_LEN = cursor
                .getColumnIndex("sound_len");
        final int INDEX_LONGITUDE = cursor
                .getColumnIndex("longitude");
        final int INDEX_LATITUDE = cursor
                .getColumnIndex("latitude");
        final int INDEX_INSERT_TIME = cursor
                .getColumnIndex("insert_time");
        final int INDEX_CONTENT = cursor
                .getColumnIndex("content");
        final int INDEX_MSG_TYPE = cursor
                .getColumnIndex("msg_type");

        // Album columns land in reused ChatEntity setters: to_id becomes send time, gid create
        // time, uid update time, msg_seq expire time, image_url title, longitude money and
        // latitude balance; albumToValues writes them back with exactly this pairing.
        chatEntity.setId(cursor.getLong(INDEX_ID));
        chatEntity.setType(cursor.getInt(INDEX_TO_TYPE));
        chatEntity.setSendTime(cursor.getLong(INDEX_TO_ID));
        chatEntity.setCreateTime(cursor.getLong(INDEX_GID));
        chatEntity.setUpdateTime(cursor.getLong(INDEX_UID));
        chatEntity.setExpireTime(cursor.getLong(INDEX_MSG_SEQ));
        chatEntity.setTitle(cursor.getString(INDEX_IMAGE_URL));
        chatEntity.setRemark(cursor.getString(INDEX_IMAGE_LOCAL_URL));
        chatEntity.setUrl(cursor.getString(INDEX_IMAGE_ADDR));
        chatEntity.setCover(cursor.getString(INDEX_IMAGE_SIZE));
        chatEntity.setThumbUrl(cursor.getString(INDEX_SOUND_URL));
        chatEntity.setName(cursor.getString(INDEX_SOUND_LOCAL_URL));
        chatEntity.setAmount(cursor.getLong(INDEX_SOUND_LEN));
        chatEntity.setMoney(cursor.getDouble(INDEX_LONGITUDE));
        chatEntity.setBalance(cursor.getDouble(INDEX_LATITUDE));
        chatEntity.setOrder(cursor.getLong(INDEX_INSERT_TIME));
        // The count is not a stored column; it is recomputed from the image URL held in the title
        // on every read.
        chatEntity.setCount(MediaFormatUtil.checkGifType(chatEntity.getTitle()));

        // A null or empty content column leaves the video unset; otherwise the string is parsed by
        // JyChatVideo, the counterpart of serialize in albumToValues.
        String videoResMeta = cursor.getString(INDEX_CONTENT);
        if (!TextUtils.isEmpty(videoResMeta)) {
            chatEntity.setVideo(new JyChatVideo(videoResMeta));
        }
        chatEntity.setFlag(cursor.getInt(INDEX_MSG_TYPE));

        return chatEntity;
    }

    /**
     * Builds a JyAlbumTag from the current cursor row; the same missing-column rule as
     * cursorToAlbum applies.
     */
    public JyAlbumTag cursorToAlbumTag(final Cursor cursor) {
        JyAlbumTag chatEntity = new JyAlbumTag();

        final int INDEX_ID = cursor
                .getColumnIndex("_id");
        final int INDEX_TO_TYPE = cursor
                .getColumnIndex("to_type");
        final int INDEX_TO_ID = cursor
                .getColumnIndex("to_id");
        final int INDEX_GID = cursor
                .getColumnIndex("gid");
        final int INDEX_TAG_SEQ = cursor
                .getColumnIndex("tag_seq");
        final int INDEX_IMG_SEQ = cursor
                .getColumnIndex("img_seq");
        final int INDEX_TAG_ID = cursor
                .getColumnIndex("tag_id");
        final int INDEX_UID = cursor
                .getColumnIndex("uid");
        final int INDEX_X = cursor
                .getColumnIndex("x");
        final int INDEX_Y = cursor
                .getColumnIndex("y");
        final int INDEX_TAG = cursor
                .getColumnIndex("tag");
        final int INDEX_CONT = cursor
                .getColumnIndex("cont");
        final int INDEX_TIME = cursor
                .getColumnIndex("time");
        final int INDEX_ANGLE = cursor
                .getColumnIndex("angle");

        // Field pairings here must match albumTagToValues, which writes the same columns except
        // _id.
        chatEntity.setId(cursor.getLong(INDEX_ID));
        chatEntity.setToType(cursor.getInt(INDEX_TO_TYPE));
        chatEntity.setToId(cursor.getLong(INDEX_TO_ID));
        chatEntity.setGid(cursor.getLong(INDEX_GID));
        chatEntity.setTagSeq(cursor.getLong(INDEX_TAG_SEQ));
        chatEntity.setImgSeq(cursor.getLong(INDEX_IMG_SEQ));
        chatEntity.setTagId(cursor.getLong(INDEX_TAG_ID));
        chatEntity.setUid(cursor.getLong(INDEX_UID));
        chatEntity.setX(cursor.getDouble(INDEX_X));
        chatEntity.setY(cursor.getDouble(INDEX_Y));
        chatEntity.setCont(cursor.getString(INDEX_CONT));
        chatEntity.setTime(cursor.getLong(INDEX_TIME));
        chatEntity.setAngle(cursor.getInt(INDEX_ANGLE));
        return chatEntity;
    }

    /**
     * Neither _id nor the derived count is put into the values; only the columns that
     * cursorToAlbum reads back are written.
     */
    public ContentValues albumToValues(final ChatEntity chatEntity) {
        ContentValues values = new ContentValues();
        values.put("to_type", chatEntity.getType());
        values.put("to_id", chatEntity.getSendTime());
        values.put("uid", chatEntity.getUpdateTime());
        values.put("gid", chatEntity.getCreateTime());
        values.put("msg_seq", chatEntity.getExpireTime());
        values.put("image_url", chatEntity.getTitle());
        values.put("image_local_url", chatEntity.getRemark());
        values.put("image_addr", chatEntity.getUrl());
        values.put("image_size", chatEntity.getCover());
        values.put("sound_url", chatEntity.getThumbUrl());
        values.put("sound_local_url", chatEntity.getName());
        values.put("sound_len", chatEntity.getAmount());
        values.put("longitude", chatEntity.getMoney());
        values.put("latitude", chatEntity.getBalance());
        values.put("insert_time", chatEntity.getOrder());
        // Without a video the "content" key is left out entirely, so an update through these
        // values keeps any content already stored in that row.
        if (chatEntity.getVideo() != null) {
            values.put("content", chatEntity.getVideo().serialize());
        }
        values.put("msg_type", chatEntity.getFlag());
        return values;
    }

    /**
     * Writes every column read by cursorToAlbumTag except _id, using the same column names.
     */
    public ContentValues albumTagToValues(final JyAlbumTag chatEntity) {
        ContentValues values = new ContentValues();
        values.put("to_type", chatEntity.getToType());
        values.put("to_id", chatEntity.getToId());
        values.put("uid", chatEntity.getUid());
        values.put("gid", chatEntity.getGid());
        values.put("tag_id", chatEntity.getTagId());
        values.put("img_seq", chatEntity.getImgSeq());
        values.put("tag_seq", chatEntity.getTagSeq());
        values.put("x", chatEntity.getX());
        values.put("y", chatEntity.getY());

        values.put("cont", chatEntity.getCont());
        values.put("time", chatEntity.getTime());
        values.put("angle", chatEntity.getAngle());
        return values;
    }
}
