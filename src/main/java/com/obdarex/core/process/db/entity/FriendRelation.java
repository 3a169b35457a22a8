/*
 * A friend relation, either parsed from JSON or built empty. The id passed to setId is stored as
 * refId, which the JSON constructor never sets.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

public class FriendRelation {
	private long uid;
	private int status;
	private long refId;
	private long toUid;
    private long gid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public void setRefId(long refId) {
		this.refId = refId;
	}

	public long getToUid() {
		return toUid;
	}

	public FriendRelation(){
	}

	/**
	 * Missing keys give 0 through optLong and optInt, and refId stays 0.
	 */
	public FriendRelation(JSONObject obj) {
		toUid = obj.optLong("toUid");
		status = obj.optInt("status");
		uid = obj.optLong("uid");
        gid = obj.optLong("gid");
	}

	/**
	 * The local row id, kept as refId.
	 */
	public void setId(long id) {
		setRefId(id);
	}
}
