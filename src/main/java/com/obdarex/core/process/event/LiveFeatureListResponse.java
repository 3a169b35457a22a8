package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.LiveInfo2;

import java.util.ArrayList;

public class LiveFeatureListResponse extends ResponseEntity {

	private long roomId;
	/**
	 * Declared as ArrayList, not List, so callers must pass an ArrayList. count is stored apart
	 * from members and need not equal its size.
	 */
	private ArrayList<LiveInfo2> members;
	private int count;

	public LiveFeatureListResponse() {
		super(1114130);
	}

	public ArrayList<LiveInfo2> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<LiveInfo2> members) {
		this.members = members;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
}
