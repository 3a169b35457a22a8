/*
 * Serializable record of one live broadcast: its ids, status, owning group, host, cover image,
 * location, watch count, and start and end times. The constructor fills all fields once from JSON,
 * and the getters then only read them. A shared static comparator is provided for sorting lists of
 * these records.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

/**
 * 直播个体信息
 */
public class LiveInfo2 implements Serializable {

    public LiveInfo2() {

    }

    /**
     * Missing numeric keys leave 0, except longitude and latitude. optDouble returns NaN for a
     * missing or non-numeric key, so test those with Double.isNaN instead of comparing with 0.
     */
    public LiveInfo2(JSONObject json) {
        liveId = json.optLong("liveId");
        liveStatus = json.optInt("liveStatus");
        gid = json.optLong("gid");
        groupName = JsonUtils.getString(json, "groupName");
        title = JsonUtils.getString(json, "title");
        uid = json.optLong("uid");
        nick = JsonUtils.getString(json, "nick");
        avatar = JsonUtils.getString(json, "avatar");
        cover = JsonUtils.getString(json, "cover");
        // coverSize is kept as the text that was sent; it is not split or parsed into numbers
        // here.
        coverSize = JsonUtils.getString(json, "coverSize");
        liveStartTime = json.optLong("liveStartTime");
        liveWatchCount = json.optInt("liveWatchCount");
        address = JsonUtils.getString(json, "address");
        longitude = json.optDouble("longitude");
        latitude = json.optDouble("latitude");
        newsId = json.optLong("newsId");
        liveStartTime = json.optLong("liveStartTime");
        liveEndTime = json.optLong("liveEndTime");
    }

    /**
     * One comparator instance shared by all callers. Because it is public, static and not final,
     * reassigning it changes the sorting everywhere this field is used.
     */
    public static Comparator<LiveInfo2> startTimeComparator = new FeaturedLiveStartTimeComparator();

    /**
     * 直播id
     */
    private long liveId;

    /**
     * 直播状态
     */
    private int liveStatus;

    /**
     * 群id
     */
    private long gid;

    /**
     * 群名称
     */
    private String groupName;

    /**
     * 标题
     */
    private String title;

    /**
     * 主播id
     */
    private long uid;

    /**
     * 主播名称
     */
    private String nick;

    /**
     * 主播头像
     */
    private String avatar;

    /**
     * 直播预览图
     */
    private String cover;

    /**
     * 直播预览图大小
     */
    private String coverSize;

    /**
     * 直播开始时间
     */
    private long liveStartTime;

    /**
     * 直播观看人数
     */
    private int liveWatchCount;

    /**
     * 直播地址
     */
    private String address;

    /**
     * 直播经度
     */
    private double longitude;

    /**
     * 直播纬度
     */
    private double latitude;

    /**
     * 新闻id
     */
    private long newsId;

    /**
     * 直播结束时间
     */
    private long liveEndTime;



    public long getLiveId() {
        return liveId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getGid() {
        return gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNick() {
        return nick;
    }

    public String getCover() {
        return cover;
    }

    /**
     * This is the value FeaturedLiveStartTimeComparator sorts on.
     */
    public long getLiveStartTime() {
        // Returned as read from the "liveStartTime" key, and 0 when that key is missing.
        return liveStartTime;
    }

    /**
     * Read with optInt, so a missing count gives 0, not null.
     */
    public int getLiveWatchCount() {
        return liveWatchCount;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public long getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

}
