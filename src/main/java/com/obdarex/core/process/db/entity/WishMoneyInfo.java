/*
 * A wish-money record for a live stream, read once from snake_case JSON keys in the constructor.
 * Afterwards only liveId, duration and wishing can be changed through setters.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class WishMoneyInfo {

	private int duration;

	private long liveId;

	private String transNum;

	private double money;

	private String nickName;

	private String avatar;

	private long uid;

	private String wishing;

	public WishMoneyInfo(JSONObject object){
		duration = object.optInt("duration");
		liveId = object.optLong("live_id");
		// has picks trans_num whenever that key exists, even when its value is null. The camelCase
		// transNum key is read only when trans_num is absent.
		if (object.has("trans_num")){
		    transNum = JsonUtils.getString(object, "trans_num");
		}else{
		    transNum = JsonUtils.getString(object, "transNum");
		}
		// optDouble gives NaN when money is missing, while uid and live_id fall back to 0.
		money = object.optDouble("money");
		uid = object.optLong("uid");
		nickName = JsonUtils.getString(object, "nick_name");
		avatar = JsonUtils.getString(object, "avatar");
		wishing = JsonUtils.getString(object, "wishing");
	}

	public long getLiveId() {
		return liveId;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getTransNum() {
		return transNum;
	}

	public double getMoney() {
		return money;
	}

	public String getNickName() {
		return nickName;
	}

	public long getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getWishing() {
		return wishing;
	}

	public void setWishing(String wishing) {
		this.wishing = wishing;
	}
}
