package com.obdarex.core.process.db.entity;

import android.text.SpannableString;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base class for feed entries. Subclasses may override getType, getSortKey, getDisplayName and
 * getAvatar with their own fields, and the matching fields here then go unused.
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
    private long sortKey;
    private long orderTime;
    private String label;
    private boolean selected = false;
    private long timestamp;
    private int flags;
    private long uid;
    private int level;
    private String displayName;
    private String avatar;

    /**
     * Transient, so it is not serialized. It is null after deserialization and has to be rebuilt.
     */
    private transient SpannableString spannable;

    protected long itemId;

    /**
     * Serializing an item also serializes this Moment and everything the Moment holds.
     */
    private Moment moment;

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getType() {
        return type;
    }

    /**
     * Also resets displayType, so call setDisplayType after setType if the two should differ.
     */
    public void setType(int type) {
        this.type = type;
        this.displayType = type;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * The base class returns null. Moment.toJson puts whatever this returns straight into its
     * array.
     */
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
}
