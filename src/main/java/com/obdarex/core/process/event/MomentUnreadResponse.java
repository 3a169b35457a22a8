/*
 * Response event under message type 1179651 carrying one long unread count, which starts at 0
 * until set.
 */
package com.obdarex.core.process.event;

public class MomentUnreadResponse extends ResponseEntity {
	private long unreadCount;

	public MomentUnreadResponse() {
		super(1179651);
	}

	/**
	 * Reads the value written by setUnreadCount.
	 */
	public long getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(long unreadCount) {
		this.unreadCount = unreadCount;
	}
}
