package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupSummary;

import java.util.List;

/**
 * Message type 36868. follows is null until set, not an empty list.
 */
public class WorldFollowListResponse extends ResponseEntity {
	private List<GroupSummary> follows;

	public WorldFollowListResponse() {
		super(36868);
	}

	public List<GroupSummary> getFollows() {
		return follows;
	}

	public void setFollows(List<GroupSummary> follows) {
		this.follows = follows;
	}
}
