package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupItem;

import java.util.List;

/**
 * Message type 8204. sessions is null until set, not an empty list.
 */
public class UserInvitesResponse extends ResponseEntity {
	private List<GroupItem> sessions;

	public UserInvitesResponse() {
		super(8204);
	}

	public List<GroupItem> getSessions() {
		return sessions;
	}

	public void setSessions(List<GroupItem> sessions) {
		this.sessions = sessions;
	}
}
