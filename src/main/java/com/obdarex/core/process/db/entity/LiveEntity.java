/*
 * Holds a live broadcast entry: title, cover, start time, watch count and status. It can be built
 * empty with type 8 or from JSON. The FeedItem timestamp and flags accessors are overridden to
 * hold the live id and the live status.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class LiveEntity extends FeedItem {

    private long liveId;
    private int liveStatus;

    private String title;
    private String cover;
    private long liveTime;
    private long watchCount;
    private String size;

    public LiveEntity() {
        setType(8);
    }

    public LiveEntity(JSONObject json) {
        setType(json.optInt("type"));
        cover = JsonUtils.getString(json, "cover");
        liveId = json.optLong("live_id");
        liveStatus = json.optInt("live_status");
        size = JsonUtils.getString(json, "size");
        title = JsonUtils.getString(json, "title");
        // The watch count is read from "liveWatchCount", unlike the other snake_case keys. Missing
        // numeric keys give 0.
        watchCount = json.optLong("liveWatchCount");
        liveTime = json.optLong("live_time");
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * getTimestamp and setTimestamp read and write liveId; getFlags and setFlags do the same for
     * liveStatus.
     */
    @Override
    public long getTimestamp() {
        return liveId;
    }

    @Override
    public void setTimestamp(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public int getFlags() {
        return liveStatus;
    }

    @Override
    public void setFlags(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }
}
