/*
 * Holds one feed row as a serializable bean: ids, times, text, author, share and live fields, plus
 * the Moment the row came from. Many accessors are aliases that read or write another field, so
 * one value can be reached under several names. For example, ownerId is also the group id, itemId
 * the news id, timestamp the live id and level the top state. Subclasses such as MomentComment and
 * TopicCategory override some accessors to point at fields of their own. setType also copies into
 * displayType, so the order of type and view-type setters decides which view type remains.
 */
package com.obdarex.core.process.db.entity;

import android.text.SpannableString;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable, so every non-transient field is written with a row, including the whole Moment and
 * that moment's own item list.
 */
public class FeedItem implements Serializable {
    private long ownerId;
    private int type;
    private long createTime;
    private long updateTime;
    private String body;
    private int state;
    private long replyCount;
    private long startTime;
    private long endTime;
    private String link;
    private int category;
    private int priority;
    private int displayType;
    /**
     * MomentComment overrides getSortKey and setSortKey to use its own sortTime, so for comments
     * this field is not touched by those accessors.
     */
    private long sortKey;
    private long orderTime;
    private String label;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected = false;
    private long timestamp;
    private int flags;
    private long uid;
    private int level;
    private String displayName;
    private String avatar;

    /**
     * Transient, so Java serialization skips it and a deserialized row has null here until
     * setSpannable is called again.
     */
    private transient SpannableString spannable;

    /**
     * The only protected field, so subclasses can read and write it directly as well as through
     * getItemId and setItemId.
     */
    protected long itemId;

    private Moment moment;

    private long parentId;
    private String groupName;
    private int publicDiscuss;
    private long shareFromGid;
    private String shareFromGname;
    private int shareFromGtype;
    private long shareSourceGid;
    private long shareSourceNewsId;
    private long shareTime;
    private boolean hasLive;
    private long topicId;
    private String topicName;
    private int userType;
    private String extra;
    /**
     * Set once the media of the item has been prepared for upload.
     */
    private boolean processed;
    private String entry;
    private int forbidTransmit;
    private long userEnterGroupTime;

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // The copy into displayType means a later setDisplayType or setItemType replaces the view
        // type, while a later setType overwrites any view type set before it.
        this.displayType = type;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public JSONObject toJson(boolean includeLocal) {
        return null;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Paired with getStartTime further down, which reads the same field.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public SpannableString getSpannable() {
        return spannable;
    }

    public void setSpannable(SpannableString spannable) {
        this.spannable = spannable;
    }

    public long getSortKey() {
        return sortKey;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Moment getMoment() {
        return moment;
    }

    public void setMoment(Moment moment) {
        this.moment = moment;
    }

    /**
     * The group of the feed, held in ownerId.
     */
    public long getGroupId() {
        return getOwnerId();
    }

    /**
     * Writes ownerId, so getOwnerId and getGroupId both return the new group.
     */
    public void setGid(long gid) {
        setOwnerId(gid);
    }

    /**
     * The feed (news) id, held in itemId.
     */
    public long getId() {
        return getItemId();
    }

    /**
     * Writes itemId, the value both getItemId and getId return.
     */
    public void setNewsId(long newsId) {
        setItemId(newsId);
    }

    /**
     * Reads uid; there is no setter under this name, and setUid is the one that fills it.
     */
    public long getUserId() {
        return getUid();
    }

    /**
     * Calls getDisplayName virtually, so on a MomentComment this returns that class's displayName2
     * rather than the displayName field here.
     */
    public String getUserName() {
        return getDisplayName();
    }

    /**
     * Goes through setDisplayName, so a subclass override decides which field receives the nick.
     */
    public void setNick(String nick) {
        setDisplayName(nick);
    }

    /**
     * Calls getAvatar virtually, so on a MomentComment this returns avatar2.
     */
    public String getUserAvatar() {
        return getAvatar();
    }

    /**
     * Writes createTime; no separate insert time field exists on a row.
     */
    public void setInsertTime(long insertTime) {
        setCreateTime(insertTime);
    }

    /**
     * The view type the feed adapters read through getDisplayType.
     */
    public void setItemType(int itemType) {
        setDisplayType(itemType);
    }

    /**
     * The live of the feed: its id is held in timestamp, its status in flags.
     */
    public void setLiveId(long liveId) {
        setTimestamp(liveId);
    }

    public void setLiveStatus(int liveStatus) {
        setFlags(liveStatus);
    }

    /**
     * The Moment the row belongs to, which carries what sharing needs.
     */
    public Moment getShareEntity() {
        return getMoment();
    }

    /**
     * Where the row is shown (the feed list type the builders are given, copied from the feed's
     * Moment onto each of its rows) is the row's category.
     */
    public void setPosition(int position) {
        setCategory(position);
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public void setPublicDiscuss(int publicDiscuss) {
        this.publicDiscuss = publicDiscuss;
    }

    public void setShareFromGid(long shareFromGid) {
        this.shareFromGid = shareFromGid;
    }

    public void setShareFromGname(String shareFromGname) {
        this.shareFromGname = shareFromGname;
    }

    public void setShareFromGtype(int shareFromGtype) {
        this.shareFromGtype = shareFromGtype;
    }

    public void setShareSourceGid(long shareSourceGid) {
        this.shareSourceGid = shareSourceGid;
    }

    public void setShareSourceNewsId(long shareSourceNewsId) {
        this.shareSourceNewsId = shareSourceNewsId;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public void setHasLive(boolean hasLive) {
        this.hasLive = hasLive;
    }

    /** A post's top state (1 topped) is the row's level, which the more dialog reads. */
    public void setUpStatus(int upStatus) {
        // Writes level directly rather than through setLevel, so getLevel returns the top state
        // afterwards.
        this.level = upStatus;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getUserType() {
        return userType;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * False until setProcessed(true) is called.
     */
    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    /**
     * Reads the value setStartTime stores; 0 when it was never set.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setForbidTransmit(int forbidTransmit) {
        this.forbidTransmit = forbidTransmit;
    }

    /**
     * Where the row is shown: its category, the feed list type the builders are given (7, 9).
     */
    public int getFromFlag() {
        return getCategory();
    }

    /**
     * Returns the group the row was shared from, not the row's own group in ownerId; 0 when
     * setShareFromGid was never called.
     */
    public long getFromGroupId() {
        return shareFromGid;
    }

    /**
     * Returns shareFromGtype, the type of the group the row was shared from, not of the group in
     * ownerId.
     */
    public int getGroupType() {
        return shareFromGtype;
    }

    /**
     * MomentComment declares its own setter with this signature, so on a comment the value goes to
     * that class's field instead.
     */
    public void setUserEnterGroupTime(long userEnterGroupTime) {
        this.userEnterGroupTime = userEnterGroupTime;
    }

    /**
     * When the author joined the group.
     */
    public long getJoinTime() {
        return userEnterGroupTime;
    }
}
