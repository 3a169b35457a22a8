package com.obdarex.withu.util;

import android.text.TextUtils;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.JyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the chat messages the app sends on its own (an image picked from the gallery, a video
 * call record, the removal of burnt messages, album tags on a chat image). Each goes to the chat
 * given by toType, toId and gid, the way the chat screens build theirs.
 */
public class MessageFactory {
    static final int TYPE_IMAGE = 2;
    static final int TYPE_ALBUM_TAG = 9;
    static final int TYPE_VIDEO_CALL = 14;
    static final int TYPE_DELETE = 101;
    static final int TYPE_ALBUM_TAG_DELETE = 102;
    static final int TYPE_ALBUM_TAG_UPDATE = 103;

    private static JyMessage create(int msgType, int toType, long toId, long gid) {
        JyMessage message = new JyMessage();
        message.setMsgType(msgType);
        message.setToType(toType);
        message.setToId(toId);
        message.setGid(gid);
        return message;
    }

    /**
     * Image message for a picture file, compressed for upload like feed pictures. The rotation
     * travels in extraInfo. Null when the file can't be read as an image.
     */
    public static JyMessage createImageMessage(int sendState, long toId, int toType, long gid, String path,
            int rotation) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] compressed = MediaFileUtils.compressImageAndSize(path);
        if (compressed == null || compressed[0] == null) {
            return null;
        }
        JyMessage message = create(TYPE_IMAGE, toType, toId, gid);
        message.setSendState(sendState);
        message.setImageUrl(compressed[0]);
        message.setImageLocalUrl(compressed[0]);
        message.setImageSize(compressed[1]);
        message.setExtraInfo(String.valueOf(rotation));
        return message;
    }

    /**
     * Video call record: a message of the call type with no content.
     */
    public static JyMessage createEmptyMessage(int toType, long toId, long gid) {
        JyMessage message = create(TYPE_VIDEO_CALL, toType, toId, gid);
        message.setMsgContent("");
        return message;
    }

    /**
     * Asks for the removal of the messages whose server sequences are listed, comma-separated.
     */
    public static JyMessage createTipMessage(int toType, long toId, long gid, String seqList) {
        JyMessage message = create(TYPE_DELETE, toType, toId, gid);
        message.setMsgContent(seqList);
        return message;
    }

    /**
     * Album tag messages go to the chat of the tagged image: the image's other party when the
     * image was sent to the logged-in user, else its target.
     */
    private static long chatTarget(long fromId, long toId) {
        return toId == LoginUserManager.getInstance().getUid() ? fromId : toId;
    }

    public static JyMessage createAddTagMessage(long fromId, long toId, long gid, double x, double y, int angle,
            String text, String imageUrl, int toType, long msgSeq, long time) {
        JyMessage message = create(TYPE_ALBUM_TAG, toType, chatTarget(fromId, toId), gid);
        message.setMsgContent(tagContent(x, y, angle, text, imageUrl, msgSeq, time, 0).toString());
        return message;
    }

    public static JyMessage createUpdateTagMessage(long fromId, long toId, long gid, double x, double y, int angle,
            String text, String imageUrl, int toType, long msgSeq, long time, long tagSeq) {
        JyMessage message = create(TYPE_ALBUM_TAG_UPDATE, toType, chatTarget(fromId, toId), gid);
        message.setMsgContent(tagContent(x, y, angle, text, imageUrl, msgSeq, time, tagSeq).toString());
        return message;
    }

    /**
     * The content is the tag's sequence alone; the image message's sequence isn't sent, and the
     * chat type stays the message's default.
     */
    public static JyMessage createDeleteTagMessage(long fromId, long toId, long gid, String tagSeq, long msgSeq) {
        JyMessage message = new JyMessage();
        message.setMsgType(TYPE_ALBUM_TAG_DELETE);
        message.setToId(chatTarget(fromId, toId));
        message.setGid(gid);
        message.setMsgContent(tagSeq);
        return message;
    }

    /**
     * The keys MessageConverter.toAlbumTag reads back.
     */
    private static JSONObject tagContent(double x, double y, int angle, String text, String imageUrl,
            long msgSeq, long time, long tagSeq) {
        JSONObject json = new JSONObject();
        try {
            json.put("cont", text);
            json.put("msgseq", msgSeq);
            json.put("x", x);
            json.put("y", y);
            json.put("angle", angle);
            json.put("msg_ctime", time);
            json.put("tagseq", tagSeq);
            json.put("imgurl", imageUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
