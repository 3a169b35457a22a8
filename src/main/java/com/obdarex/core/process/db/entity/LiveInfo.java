/*
 * Live stream details taken from one JSON object by parseJson, which both JSON constructors call.
 * sourceType is the one value not read from JSON; it comes from the two-argument constructor or
 * from setSourceType. Two pairs of getters return the same cover and nick fields.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * 直播相关信息
 */
public class LiveInfo {

	/**
	 * Shared LiveStartTimeComparator, which puts the latest start time first.
	 */
	public static Comparator<LiveInfo> startTimeComparator = new LiveStartTimeComparator();

	private int sourceType;

	private long liveId;
	private long uid;
	private long gid;
	private String nick;
	private String avatar;
	private String title;
	private String cover;
	private String coverSize;
	private int watchCount;
	private int likeCount;
	private long startTime;
	private long endTime;

	public LiveInfo() {

	}

	public LiveInfo(JSONObject obj) {
		parseJson(obj);
	}

	/**
	 * Under the other constructors, sourceType stays 0 until setSourceType is called.
	 */
	public LiveInfo(JSONObject obj, int type) {
		sourceType = type;
		parseJson(obj);
	}

	private void parseJson(JSONObject obj) {
		// Some JSON keys differ from the field names: watchCount comes from liveWatchCount, and
		// the times come from liveStartTime and liveEndTime. A missing numeric key gives 0.
		liveId = obj.optLong("liveId");
		uid = obj.optLong("uid");
		gid = obj.optLong("gid");
		nick = JsonUtils.getString(obj, "nick");
		avatar = JsonUtils.getString(obj, "avatar");
		title = JsonUtils.getString(obj, "title");
		cover = JsonUtils.getString(obj, "cover");
		coverSize = JsonUtils.getString(obj, "coverSize");
		watchCount = obj.optInt("liveWatchCount");
		likeCount = obj.optInt("likeCount");
		startTime = obj.optLong("liveStartTime");
		endTime = obj.optLong("liveEndTime");
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public int getSourceType() {
		return this.sourceType;
	}

	public long getLiveId() {
		return liveId;
	}

	public long getUid() {
		return uid;
	}

	public long getGid() {
		return gid;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTitle() {
		return title;
	}

	public String getCover() {
		return cover;
	}

	public int getWatchCount() {
		return watchCount;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getCoverUrl() {
		return cover;
	}

	public String getNickname() {
		return nick;
	}
}
