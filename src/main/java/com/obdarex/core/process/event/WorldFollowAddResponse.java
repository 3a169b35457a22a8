package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupSummary;

/**
 * Message type 36866, while WorldFollowDeleteResponse uses 36867. roomInfo is null until set.
 */
public class WorldFollowAddResponse extends ResponseEntity {
	private long roomId;
	private GroupSummary roomInfo;

	public WorldFollowAddResponse() {
		super(36866);
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public GroupSummary getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(GroupSummary roomInfo) {
		this.roomInfo = roomInfo;
	}
}
