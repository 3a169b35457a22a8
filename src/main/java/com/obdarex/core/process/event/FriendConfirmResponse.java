package com.obdarex.core.process.event;

/**
 * Message type 8205. cursor is an int and sessionId a long, both defaulting to 0.
 */
public class FriendConfirmResponse extends ResponseEntity {
	private long sessionId;
	private int cursor;

	public FriendConfirmResponse() {
		super(8205);
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}
}
