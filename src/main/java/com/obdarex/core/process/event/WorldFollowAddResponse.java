/*
 * Response event for following a group. groupId holds the group's id and follow holds its summary,
 * each stored and returned as given, with no check that the two refer to the same group.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupSummary;

/**
 * Message type 36866, while WorldFollowDeleteResponse uses 36867. follow is null until set.
 */
public class WorldFollowAddResponse extends ResponseEntity {
	private long groupId;
	private GroupSummary follow;

	public WorldFollowAddResponse() {
		super(36866);
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public GroupSummary getFollow() {
		return follow;
	}

	public void setFollow(GroupSummary follow) {
		this.follow = follow;
	}
}
