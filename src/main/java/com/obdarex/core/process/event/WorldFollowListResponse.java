package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupSummary;

import java.util.List;

/**
 * Message type 36868. rooms is null until set, not an empty list.
 */
public class WorldFollowListResponse extends ResponseEntity {
	private List<GroupSummary> rooms;

	public WorldFollowListResponse() {
		super(36868);
	}

	public List<GroupSummary> getRooms() {
		return rooms;
	}

	public void setRooms(List<GroupSummary> rooms) {
		this.rooms = rooms;
	}
}
