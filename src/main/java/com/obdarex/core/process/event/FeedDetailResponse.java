package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class FeedDetailResponse extends ResponseEntity {
    private long groupId;
    private Moment moment;
    /**
     * Holds the news id. setNewsId and getNewsId use this field, while setUserId and toString use
     * the user id kept in ResponseEntity.
     */
    private long newsId;
    private String groupName;
    private int publicDiscuss;
    private int feedType;

    public FeedDetailResponse() {
        super(61444);
    }

    public void setGroupId(long id) {
        groupId = id;
    }

    public long getNewsId() {
        return newsId;
    }

    /**
     * Writes only this class's newsId field. A value set through setUserId is never returned by
     * getNewsId.
     */
    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public Moment getMoment() {
        return moment;
    }

    public void setMoment(Moment msg) {
        moment = msg;
    }

    public void setGroupName(String groupName2) {
        groupName = groupName2;
    }

    public void setPublicDiscuss(int publicDiscuss2) {
        publicDiscuss = publicDiscuss2;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType2) {
        feedType = feedType2;
    }
}
