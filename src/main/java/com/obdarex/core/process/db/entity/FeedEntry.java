package com.obdarex.core.process.db.entity;

/**
 * One display row of a flattened feed message (MessageExpander). type and viewType pick the row
 * layout; the other fields are copied from the FeedMessage the row belongs to.
 */
public class FeedEntry extends FeedItem {
    private FeedMessage message;
    private long msgId;
    private int viewType;
    private long dbId;
    private long contactId;
    private long senderId;
    private String senderName;
    private int senderRole;
    private String senderAvatar;
    private long msgSeq;
    private int groupKind;
    private String groupAvatar;
    private String location;
    private String deviceName;
    private int source;
    private String jsonData;
    private int privacy;

    public void setMessage(FeedMessage message) {
        this.message = message;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public void setGroupKind(int groupKind) {
        this.groupKind = groupKind;
    }


    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSource(int source) {
        this.source = source;
    }


    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }
}
