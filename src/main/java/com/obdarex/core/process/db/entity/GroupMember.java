/*
 * Group member record built from a JSON object or filled field by field, and Serializable so it
 * can be passed whole. getName and getRole return nick and userStatus under other names.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupMember implements java.io.Serializable{
	
	private long uid;
	private long praiseNums;
	private String nick;
	private String avatar;
	
	private long enterGroupTime;
	private int userStatus;
	
	/**
	 * Missing numeric keys give 0. The praise count takes the first key present among
	 * "praise_nums", "praiseNums" and "nums", checked in that order, and stays 0 if none is there.
	 * For example, {"praiseNums":4,"nums":9} gives 4.
	 */
	public GroupMember(JSONObject json){
		setUid(json.optLong("uid"));
		if(json.has("praise_nums")){
			setPraiseNums(json.optLong("praise_nums"));
		}else if(json.has("praiseNums")){
			setPraiseNums(json.optLong("praiseNums"));
		}else if(json.has("nums")){
			setPraiseNums(json.optLong("nums"));
		}
		setNick(JsonUtils.optString(json, "nick"));
		setAvatar(JsonUtils.optString(json, "avatar"));
		setEnterGroupTime(json.optLong("user_enter_group_time"));
		setUserStatus(json.optInt("user_status"));
	
	}

	/**
	 * Empty constructor for filling through setters; every field starts at 0 or null.
	 */
	public GroupMember() {
		
	}
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getPraiseNums() {
		return praiseNums;
	}

	public void setPraiseNums(long praiseNums) {
		this.praiseNums = praiseNums;
	}

	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	
	public long getEnterGroupTime() {
		return enterGroupTime;
	}

	public void setEnterGroupTime(long enterGroupTime) {
		this.enterGroupTime = enterGroupTime;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public String getName() {
		return nick;
	}

	/**
	 * The member's role in the group ("user_status").
	 */
	public int getRole() {
		return userStatus;
	}
}
