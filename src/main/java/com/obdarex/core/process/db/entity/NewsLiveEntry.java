/*
 * Feed item for one news or live resource parsed from JSON. It maps the FeedItem accessors onto
 * its own fields: the owner id is the group id, the type is the JSON "type", and the timestamp is
 * the live id. It also builds a TopicInfo detail from the same JSON object.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

/**
 * A news feed resource
 */
public class NewsLiveEntry extends FeedItem {

    public NewsLiveEntry() {
    }

    public NewsLiveEntry(final JSONObject json) {
        this.gid = json.optLong("gid");
        this.newsId = json.optLong("newsId");
        this.liveId = json.optLong("liveId");
        this.url = JsonUtils.getString(json, "url");
        // The JSON "type" value is stored in type2, which the overridden getType and setType read
        // and write.
        this.type2 = json.optInt("type");
        // The detail is built from the whole entry object, and its topic picture is then set to
        // this entry's url, so that call must come after construction.
        this.detail = new TopicInfo(json);
        this.detail.setTopicPic(this.url);
        this.startTime2 = json.optLong("startTime");
        this.endTime2 = json.optLong("endTime");
        this.h5Url = JsonUtils.getString(json, "h5Url");
        this.seq = json.optLong("seq");
    }

    @Override
    public long getOwnerId() {
        return gid;
    }

    @Override
    public void setOwnerId(final long ownerId) {
        this.gid = ownerId;
    }

    private long gid;

    public long getNewsId() {
        return newsId;
    }

    public String getUrl() {
        return url;
    }

    private long newsId;

    private long liveId;

    private String url;

    private int type2;

    private TopicInfo detail;

    @Override
    public int getType() {
        return type2;
    }

    @Override
    public void setType(final int type) {
        this.type2 = type;
    }

    public TopicInfo getDetail() {
        return detail;
    }

    /**
     * Returns liveId, so getTimestamp and setTimestamp read and write the live id, and any
     * ordering by timestamp orders by live id.
     */
    @Override
    public long getTimestamp() {
        return liveId;
    }

    @Override
    public void setTimestamp(final long timestamp) {
        liveId = timestamp;
    }

    private long startTime2;

    private long endTime2;

    private String h5Url;

    public long getStartTime() {
        return startTime2;
    }

    public long getEndTime() {
        return endTime2;
    }

    public String getH5Url() {
        return h5Url;
    }

    private long seq;

    public long getSeq() {
        return seq;
    }

}
