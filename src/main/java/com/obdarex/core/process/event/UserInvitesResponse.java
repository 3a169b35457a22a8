package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupItem;

import java.util.List;

/**
 * Message type 8204. invites is null until set, not an empty list.
 */
public class UserInvitesResponse extends ResponseEntity {
	private List<GroupItem> invites;

	public UserInvitesResponse() {
		super(8204);
	}

	public List<GroupItem> getInvites() {
		return invites;
	}

	public void setInvites(List<GroupItem> invites) {
		this.invites = invites;
	}
}
