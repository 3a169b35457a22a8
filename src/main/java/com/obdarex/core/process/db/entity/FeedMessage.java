/*
 * Carries one recommended-feed message: its ids, sender and group details, text, media, counters
 * and the list of typed entries. Apart from setTag, nothing in the class assigns its private
 * fields, and every other member is a plain getter, so readers see whatever values were loaded
 * into it. Unset fields keep Java defaults, 0 for numbers and null for strings and lists, so
 * callers of the list getters need a null check.
 */
package com.obdarex.core.process.db.entity;

import java.util.List;

/**
 * A feed message of the recommended feed: the sender, the group and the entries that
 * MessageExpander flattens into rows.
 */
public class FeedMessage {
    /**
     * Written through setTag but never read back by any getter in this class.
     */
    private int tag;
    private long localId;
    private long msgId;
    private long contactId;
    private long senderId;
    private String title;
    private String summary;
    private String content;
    private int source;
    private long msgSeq;
    private String senderName;
    private int senderRole;
    private String senderAvatar;
    private String linkUrl;
    private int groupKind;
    private String groupName;
    private String groupAvatar;
    private long createTime;
    private long updateTime;
    private String location;
    private String deviceName;
    private String extra;
    private String shareUrl;
    private String mood;
    private long topicId;
    private String jsonData;
    private int privacy;
    /**
     * Video duration and url sit on the message itself as well as on FeedVideoEntry, which has
     * fields of the same names; nothing here copies one into the other.
     */
    private long videoDuration;
    private String videoUrl;
    /**
     * Holds entries typed as FeedEntry subclasses such as TextEntry, PhotoEntry or MusicEntry;
     * getEntries returns this list itself, so changes made through it change the message.
     */
    private List<FeedEntry> entries;
    /**
     * commentCount and praiseCount are stored apart from the comments and praiseUsers lists;
     * nothing here keeps a count equal to its list size.
     */
    private int commentCount;
    private int praiseCount;
    private List<Long> praiseUsers;
    private long readCount;
    private List<CommentItem> comments;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getLocalId() {
        return localId;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getContactId() {
        return contactId;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public int getSource() {
        return source;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getGroupKind() {
        return groupKind;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getLocation() {
        return location;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getExtra() {
        return extra;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getMood() {
        return mood;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getPrivacy() {
        return privacy;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<FeedEntry> getEntries() {
        return entries;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public List<Long> getPraiseUsers() {
        return praiseUsers;
    }

    public long getReadCount() {
        return readCount;
    }

    public List<CommentItem> getComments() {
        return comments;
    }
}
