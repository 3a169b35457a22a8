/*
 * Parses one comment from server JSON into a FeedItem subclass and converts its type-dependent
 * payload between the "cont" JSON string and separate fields. The constructor fills the id,
 * author, reply and time fields, keeps the raw "cont" string and hands it to parseRawContent,
 * which decodes it by comment type. toJsonString goes the other way and rewrites rawContent.
 * Several FeedItem accessors are overridden to use this class's own fields, and many aliases map
 * other names onto them.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment on a moment. It keeps its type and sort time in its own fields, which getCommentType
 * and getSortKey read. This class never sets the inherited getType.
 */
public class MomentComment extends FeedItem {
    /**
     * Hides FeedItem.type; getCommentType and the switches in parseRawContent and toJsonString
     * read this one.
     */
    private int type;
    private long replyUid;
    private String replyNick;

    private String content;
    private String rawContent;
    private String imgSize;
    private int soundLen;
    private String localPath;
    private long sequenceNo;
    private long userEnterGroupTime;
    private long imgId;
    private String extraData;

    private String displayName2;
    private String avatar2;

    private String atUids;
    private int userStatus;

    /**
     * The comment's own id; getId returns it, overriding FeedItem.getId, which returns itemId.
     */
    private long id;
    /**
     * Package-private so MomentCommentTimeComparator can read it directly; getSortKey and
     * setSortKey use it in place of FeedItem.sortKey.
     */
    long sortTime;

    /**
     * Newest sortTime first.
     */
    public static Comparator<MomentComment> BY_TIME = new MomentCommentTimeComparator();

    public MomentComment() {
    }

    /**
     * setCommentType must run before parseRawContent, whose switch depends on type, and rawContent
     * must be set first, which is why parseRawContent is the last call.
     */
    public MomentComment(JSONObject o) {
        setId(o.optLong("id"));
        setCommentType(o.optInt("type"));
        setUid(o.optLong("uid"));
        setUserEnterGroupTime(o.optLong("user_enter_group_time"));
        // reply_uid wins over replyUid when both are present.
        if (o.has("reply_uid")) {
            setReplyUid(o.optLong("reply_uid"));
        } else if (o.has("replyUid")) {
            setReplyUid(o.optLong("replyUid"));
        }
        setAtUids(JsonUtils.optString(o, "at_uids"));
        setImgSize(JsonUtils.optString(o, "img_size"));
        // Prefers "time" over "createTime"; with neither present the sort time stays 0.
        if (o.has("time")) {
            setSortKey(o.optLong("time"));
        } else if (o.has("createTime")) {
            setSortKey(o.optLong("createTime"));
        }
        rawContent = JsonUtils.optString(o, "cont");
        // setDisplayName and setAvatar are overridden below, so nick and avatar land in
        // displayName2 and avatar2, not in FeedItem's fields.
        setDisplayName(JsonUtils.optString(o, "nick"));
        setAvatar(JsonUtils.optString(o, "avatar"));
        setReplyNick(JsonUtils.optString(o, "reply_nick"));
        setUserStatus(o.optInt("user_status"));
        parseRawContent();
    }

    /**
     * Returns an empty list for null, otherwise a one-element list with the image fields copied
     * over; imgId is set only by parseRawContent for type 5.
     */
    public static List<JyGroupAlbumPhoto> toPhotoList(MomentComment item) {
        List<JyGroupAlbumPhoto> photoList = new ArrayList<JyGroupAlbumPhoto>();
        if (item != null) {
            JyGroupAlbumPhoto photo = new JyGroupAlbumPhoto();
            photo.setImgId(item.getImgId());
            photo.setExtraData(item.getExtraData());
            photo.setImgSize(item.getImgSize());
            photo.setItemId(item.getItemId());
            photoList.add(photo);
        }
        return photoList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MomentComment)) {
            return false;
        }
        MomentComment comment = (MomentComment) o;
        if ((comment.getId() == this.id && this.id != 0 && comment.getId() != 0)
                || (comment.getItemId() == getItemId()
                && comment.getSequenceNo() == this.sequenceNo && this.sequenceNo > 0)) {
            return true;
        }
        return false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCommentType() {
        return type;
    }

    public void setCommentType(int type) {
        this.type = type;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }

    public String getImgSize() {
        return imgSize;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    public String getAtUids() {
        return atUids;
    }

    public void setAtUids(String atUids) {
        this.atUids = atUids;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getSortKey() {
        // Reads sortTime, so the inherited sortKey field is never consulted for comments.
        return sortTime;
    }

    @Override
    public void setSortKey(long sortKey) {
        this.sortTime = sortKey;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public int getSoundLen() {
        return soundLen;
    }

    public void setSoundLen(int soundLen) {
        this.soundLen = soundLen;
    }

    @Override
    public String getDisplayName() {
        // displayName2 and avatar2 replace the inherited values, and FeedItem.getUserName and
        // getUserAvatar also reach these overrides through virtual dispatch.
        return displayName2;
    }

    @Override
    public void setDisplayName(String displayName2) {
        this.displayName2 = displayName2;
    }

    @Override
    public String getAvatar() {
        return avatar2;
    }

    @Override
    public void setAvatar(String avatar2) {
        this.avatar2 = avatar2;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public void setReplyNick(String replyNick) {
        this.replyNick = replyNick;
    }

    /**
     * Shadows FeedItem's own join time setter, so getNodeId reads this field, not
     * FeedItem.userEnterGroupTime.
     */
    public long getUserEnterGroupTime() {
        return userEnterGroupTime;
    }

    public void setUserEnterGroupTime(long userEnterGroupTime) {
        this.userEnterGroupTime = userEnterGroupTime;
    }

    public long getImgId() {
        return imgId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * A non-empty localPath wins over content; a null or empty localPath falls back to content.
     */
    public String getDisplayContent() {
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        return content;
    }

    /**
     * Types 1 and 3 write only content, type 2 adds img_size and type 4 adds sound_len, and those
     * two also write local_path only when includeLocal is true. Any other type, including 5, gives
     * {}. The result also replaces rawContent.
     */
    public String toJsonString(boolean includeLocal) {
        JSONObject o = new JSONObject();
        try {
            switch (type) {
                case 1:
                    o.put("content", content);
                    break;
                case 2:
                    o.put("content", content);
                    o.put("img_size", imgSize);
                    if (includeLocal) {
                        o.put("local_path", getLocalPath());
                    }
                    break;
                case 3:
                    o.put("content", content);
                    break;
                case 4:
                    o.put("content", content);
                    o.put("sound_len", soundLen);
                    if (includeLocal) {
                        o.put("local_path", getLocalPath());
                    }
                    break;
                default:
                    break;

            }
        } catch (JSONException e) {
        }
        rawContent = o.toString();
        return rawContent;
    }

    /**
     * Inverse of toJsonString, except that type 5 is handled only here and reads imgId. An empty
     * rawContent returns at once, and a parse failure leaves every field as it was.
     */
    private void parseRawContent() {
        if (TextUtils.isEmpty(rawContent)) {
            return;
        }
        try {
            JSONObject o = new JSONObject(rawContent);
            switch (type) {
                case 1:
                    content = JsonUtils.optString(o, "content");
                    break;
                case 2:
                    content = JsonUtils.optString(o, "content");
                    imgSize = JsonUtils.optString(o, "img_size");
                    localPath = JsonUtils.optString(o, "local_path");
                    break;
                case 3:
                    content = JsonUtils.optString(o, "content");
                    break;
                case 4:
                    content = JsonUtils.optString(o, "content");
                    soundLen = o.optInt("sound_len");
                    localPath = JsonUtils.optString(o, "local_path");
                    break;
                case 5:
                    content = JsonUtils.optString(o, "content");
                    imgId = o.optLong("imgId");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The feed (news) the comment belongs to, held in itemId; its group is held in ownerId.
     */
    public long getNewsId() {
        return getItemId();
    }

    public long getFeedId() {
        return getItemId();
    }

    public void setFeedId(long feedId) {
        setItemId(feedId);
    }

    public long getGid() {
        return getOwnerId();
    }

    /**
     * setGroupId and setTargetId both write ownerId, the field getGid reads.
     */
    public void setGroupId(long groupId) {
        setOwnerId(groupId);
    }

    public void setTargetId(long targetId) {
        setOwnerId(targetId);
    }

    public void setUserId(long userId) {
        setUid(userId);
    }

    public String getCommenterName() {
        return getDisplayName();
    }

    public String getCommenterAvatar() {
        return getAvatar();
    }

    /**
     * setName and setSenderName both write displayName2 through the overridden setDisplayName.
     */
    public void setName(String name) {
        setDisplayName(name);
    }

    public void setSenderName(String senderName) {
        setDisplayName(senderName);
    }

    public long getReplyUserId() {
        return getReplyUid();
    }

    public String getReplyUserName() {
        return getReplyNick();
    }

    public void setReplyName(String replyName) {
        setReplyNick(replyName);
    }

    /**
     * Writes sortTime, the value the time comparator reads.
     */
    public void setTime(long time) {
        setSortKey(time);
    }

    public String getText() {
        return getContent();
    }

    /**
     * The commenter's role: 3 group owner, 4 admin ("user_status").
     */
    public int getPermissionType() {
        return getUserStatus();
    }

    /**
     * Returns this class's userEnterGroupTime, the value set by the constructor from
     * "user_enter_group_time".
     */
    public long getNodeId() {
        return getUserEnterGroupTime();
    }

    /**
     * Returns the same decoded content string as getText and getContent.
     */
    public String getTagPhotoUrl() {
        return getContent();
    }

    public String getTagPhotoSize() {
        return getImgSize();
    }

    public void setSenderAvatar(String senderAvatar) {
        setAvatar(senderAvatar);
    }
}
