package com.obdarex.core.process.event;

/**
 * Message type 8207. The friendUid defaults to 0 until set.
 */
public class FriendRemoveResponse extends ResponseEntity {
	private long friendUid;

	public FriendRemoveResponse() {
		super(8207);
	}

	public long getFriendUid() {
		return friendUid;
	}

	public void setFriendUid(long friendUid) {
		this.friendUid = friendUid;
	}
}
