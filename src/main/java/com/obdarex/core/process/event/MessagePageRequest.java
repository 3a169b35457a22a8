package com.obdarex.core.process.event;

/**
 * Uses base getters for its own fields under code 196610. getToType returns chatType, getPullType
 * pullType, getToId chatId, getPullSize pageSize and getGroupId groupId.
 */
public class MessagePageRequest extends RequestBundle {
    private int chatType;
    private int pullType;
    private long chatId;
    private double maxSeqId;
    private int pageSize;
    private long groupId;
    private double minSeqId;

    public MessagePageRequest() {
        super(196610);
    }

    /**
     * Anything that reads getToType on this object gets the value given to setChatType.
     */
    @Override
    public int getToType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public int getPullType() {
        return pullType;
    }

    public void setPullType(int pullType) {
        this.pullType = pullType;
    }

    @Override
    public long getToId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public double getMaxSeqId() {
        return maxSeqId;
    }

    public void setMaxSeqId(double maxSeqId) {
        this.maxSeqId = maxSeqId;
    }

    @Override
    public int getPullSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public double getMinSeqId() {
        return minSeqId;
    }

    public void setMinSeqId(double minSeqId) {
        this.minSeqId = minSeqId;
    }
}
