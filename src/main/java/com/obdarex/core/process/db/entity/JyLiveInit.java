/*
 * Holds the values the server returns when a broadcast is started: the live id, an RTMP address, a
 * news id and a share link. It has a JSON constructor for the response and Parcel support for
 * passing it on.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class JyLiveInit implements Parcelable {

    public static final Parcelable.Creator<JyLiveInit> CREATOR = new LiveInitCreator();

    private long liveId;

    private String liveRtmpAddr;

    private long newsId;

    private String shareUrl;

    public JyLiveInit() {

    }

    /**
     * Field order here must match writeToParcel: long, string, long, string.
     */
    public JyLiveInit(Parcel in){
        liveId = in.readLong();
        liveRtmpAddr = in.readString();
        newsId = in.readLong();
        shareUrl = in.readString();
    }

    /**
     * Missing numeric keys become 0 through optLong.
     */
    public JyLiveInit(JSONObject jo){
        try {
            liveId = jo.optLong("liveId");
            liveRtmpAddr = JsonUtils.getString(jo, "liveRtmpAddr");
            newsId = jo.optLong("newsId");
            shareUrl = JsonUtils.getString(jo, "shareUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(liveId);
        dest.writeString(liveRtmpAddr);
        dest.writeLong(newsId);
        dest.writeString(shareUrl);
    }

    public long getLiveId() {
        return liveId;
    }

    public String getLiveRtmpAddr() {
        return liveRtmpAddr;
    }

    public long getNewsId() {
        return newsId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
