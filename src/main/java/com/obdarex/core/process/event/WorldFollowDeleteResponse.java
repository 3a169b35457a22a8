package com.obdarex.core.process.event;

/**
 * Message type 36867. Carries only the group id, which defaults to 0.
 */
public class WorldFollowDeleteResponse extends ResponseEntity {
	private long groupId;

	public WorldFollowDeleteResponse() {
		super(36867);
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}
}
