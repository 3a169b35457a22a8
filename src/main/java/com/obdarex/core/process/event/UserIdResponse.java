package com.obdarex.core.process.event;

public class UserIdResponse extends ResponseEntity {
	private long userId2;

	public UserIdResponse() {
		super(1179651);
	}

	/**
	 * Reads the value written by setUnreadCount.
	 */
	public long getUnreadCount() {
		return userId2;
	}

	public void setUnreadCount(long unreadCount) {
		this.userId2 = unreadCount;
	}
}
