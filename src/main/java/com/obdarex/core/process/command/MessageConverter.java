/*
 * Turns JyMessage objects into the forms other code uses. convertReceivedMessage normalises an
 * incoming message in place, filling in a local sequence, re-pointing the target id, and marking
 * hidden or filtered messages as deleted. The to* methods then copy a message into a ChatEntity or
 * JyAlbumTag, but only for certain message types with msgState 0. They return null for anything
 * else, so callers must check for null. Parsing of JSON message content is kept inside try/catch,
 * and a parse failure leaves the entity with only the fields set before it.
 */
package com.obdarex.core.process.command;

import android.text.TextUtils;

import com.obdarex.core.constant.TypeSets;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.util.Logger;
import com.obdarex.core.util.MessageFilter;
import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * message to entity converter
 */
public class MessageConverter {
    private static final String TAG = MessageConverter.class.getSimpleName();
    /**
     * Changes the given object and returns it, not a copy. It returns null when the input is null
     * or when any step throws, so callers must use the return value rather than assume the message
     * was kept.
     */
    public static JyMessage convertReceivedMessage(JyMessage message, GroupInfo group) {
        JyMessage m = message;
        if (m != null) {
            try {
                long sessionUid = LoginUserManager.getInstance().getUid();
                // A local sequence of 0 means none is set yet, so a random id is assigned and the
                // message gets a local key. Non-zero values are kept.
                if (m.getMsgSeqLocal() == 0) {
                    m.setMsgSeqLocal(RandomIdGenerator.newRandomId());
                }

                // For a message whose toType is not 1 and that is addressed to the logged-in user,
                // toId is replaced with the sender's uid. The message is then keyed by the other
                // party in the conversation.
                if (m.getToType() != 1 && m.getToId() == sessionUid) {
                    m.setToId(m.getCreatorUid());// revert point
                }

                if (m.isValidToType()) {
                    m.setGid(-1);
                }

                // delete not-visible message
                if (!MessageFilter.isVisibleTo(m, sessionUid)) {
                    // Hidden messages are not dropped. They are kept with msgDel = 1, so storage
                    // still sees them.
                    m.setMsgDel(1);
                }

                // clear the content of type 14 messages
                if (m.getMsgType() == 14) {
                    m.setMsgContent("");
                }

                // A gift message whose type is outside TypeSets.systemTypes is also marked
                // deleted.
                if (m.getGiftMessage() != null && !TypeSets.systemTypes.contains(m.getGiftMessage().getType())) {
                    m.setMsgDel(1);
                }

                // msgState 0 is what toChatMessage, toAlbumTag and toImageMessage require, so a
                // message converted here can pass their state checks.
                m.setMsgState(0);
            } catch (Exception e) {
                m = null;
                Logger.error(TAG, "convertJyMessageFromResponseReceiveMsg exception : " + e);
            }
        }

        return m;
    }

    /**
     * The message must not be null, since getSendState is called at once. A sendState of 3 skips
     * the loop and returns null.
     */
    public static ChatEntity toChatMessage(final JyMessage message) {
        ChatEntity entity = null;

        if (message.getSendState() != 3) {
            // The do/while(false) block runs once, and break leaves it after the first matching
            // type. Types other than 2 and 11 return null.
            do {
                if (message.getMsgType() == 2 && message.getMsgState() == 0) {
                    entity = new ChatEntity();
                    entity.setType(message.getToType());
                    // The ChatEntity setters receive message fields under different names, e.g.
                    // setSendTime gets toId and setExpireTime gets the server sequence. Code
                    // reading these entities must use this same mapping.
                    entity.setSendTime(message.getToId());
                    entity.setUpdateTime(message.getCreatorUid());
                    entity.setCreateTime(message.getGid());
                    // The server sequence is cast to long, which drops any fractional part.
                    entity.setExpireTime((long) message.getMsgSeqServer());

                    entity.setTitle(message.getImageUrl());
                    entity.setRemark(message.getImageLocalUrl());
                    entity.setUrl(message.getImageAddr());
                    entity.setCover(message.getImageSize());
                    entity.setThumbUrl(message.getSoundUrl());
                    entity.setName(message.getSoundLocalUrl());
                    entity.setAmount(message.getSoundLen());
                    entity.setMoney(message.getLongitude());
                    entity.setBalance(message.getLatitude());
                    entity.setOrder(message.getCreateTime());
                    entity.setCount(message.getBType());
                    entity.setFlag(message.getMsgType());
                    break;
                }

                if (message.getMsgType() == 11 && message.getMsgState() == 0) {
                    entity = new ChatEntity();
                    entity.setType(message.getToType());
                    entity.setSendTime(message.getToId());
                    entity.setUpdateTime(message.getCreatorUid());
                    entity.setCreateTime(message.getGid());
                    entity.setExpireTime((long) message.getMsgSeqServer());

                    entity.setTitle(message.getImageUrl());
                    entity.setRemark(message.getImageLocalUrl());
                    entity.setUrl(message.getImageAddr());
                    entity.setCover(message.getImageSize());
                    entity.setThumbUrl(message.getSoundUrl());
                    entity.setName(message.getSoundLocalUrl());
                    entity.setAmount(message.getSoundLen());
                    entity.setMoney(message.getLongitude());
                    entity.setBalance(message.getLatitude());
                    entity.setOrder(message.getCreateTime());
                    entity.setCount(message.getBType());
                    // Type 11 differs from type 2 only in this video, which is rebuilt from the
                    // message content.
                    entity.setVideo(new JyChatVideo(message.getMsgContent()));
                    entity.setFlag(message.getMsgType());
                    break;
                }
            } while (false);
        }

        return entity;
    }

    /**
     * Handles types 9, 102 and 103 with msgState 0. Other messages give null, and a null message
     * throws at the first getter.
     */
    public static JyAlbumTag toAlbumTag(final JyMessage message) {
        JyAlbumTag entity = null;

        do {
            if (((message.getMsgType() == 9)
                    || (message.getMsgType() == 102) || (message.getMsgType() == 103))
                    && message.getMsgState() == 0) {
                entity = new JyAlbumTag();
                entity.setToType(message.getToType());
                entity.setToId(message.getToId());
                entity.setCreatorUid(message.getCreatorUid());
                entity.setGid(message.getGid());
                entity.setMsgSeqServer((long) message.getMsgSeqServer());
                if (!TextUtils.isEmpty(message.getMsgContent())) {
                    try {
                        if ((message.getMsgType() == 9)
                                || (message.getMsgType() == 103)) {
                            // Absent keys fall back to the org.json defaults: optLong and optInt
                            // give 0, and optDouble gives NaN for x and y.
                            JSONObject o = new JSONObject(message.getMsgContent());
                            entity.setContent(JsonUtils.optString(o, "cont"));
                            entity.setMsgSeq(o.optLong("msgseq"));
                            entity.setX(o.optDouble("x"));
                            entity.setY(o.optDouble("y"));
                            entity.setAngle(o.optInt("angle"));
                            entity.setMsgCreateTime(o.optLong("msg_ctime"));
                            entity.setTagSeq(o.optLong("tagseq"));
                            entity.setImageUrl(JsonUtils.optString(o, "imgurl"));
                            entity.setImageSize(JsonUtils.optString(o, "imgsize"));
                        } else {
                            // Type-102 content is a bare number, e.g. "42" sets tagSeq 42. A
                            // non-numeric value throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            entity.setTagSeq(Long.parseLong(message.getMsgContent()));
                        }
                    } catch (JSONException e) {
                        // After a JSON error the tag is still returned, with only the header
                        // fields copied above.
                        e.printStackTrace();
                    }
                }
                break;
            }
        } while (false);

        return entity;
    }

    public static ChatEntity toImageMessage(JyMessage message) {
        ChatEntity entity = null;

        do {
            // A sendState of 3 leaves the loop before any type check, so null is returned.
            if (message.getSendState() == 3) {
                break;
            }

            // Only type 9 passes, so the inner test on the parsed content always takes its JSON
            // branch here.
            if (message.getMsgType() == 9 && message.getMsgState() == 0) {
                entity = new ChatEntity();
                entity.setType(message.getToType());
                entity.setSendTime(message.getToId());
                entity.setUpdateTime(message.getCreatorUid());
                entity.setCreateTime(message.getGid());

                entity.setUrl(message.getImageAddr());
                entity.setThumbUrl(message.getSoundUrl());
                entity.setAmount(message.getSoundLen());
                entity.setMoney(message.getLongitude());
                entity.setBalance(message.getLatitude());
                entity.setOrder(message.getCreateTime());
                entity.setCount(message.getBType());

                if (!TextUtils.isEmpty(message.getMsgContent())) {
                    try {
                        if ((message.getMsgType() == 9)
                                || (message.getMsgType() == 103)) {
                            JSONObject o = new JSONObject(message.getMsgContent());
                            // Unlike toChatMessage, the expire time here comes from "msgseq" in
                            // the content, not from the server sequence. Title and cover are the
                            // image url and size from the same JSON.
                            entity.setExpireTime(o.optLong("msgseq"));
                            entity.setTitle(JsonUtils.optString(o, "imgurl"));
                            entity.setCover(JsonUtils.optString(o, "imgsize"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (false);

        return entity;
    }
}
