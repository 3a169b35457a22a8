package com.obdarex.core.process.event;

/**
 * Message type 8207. The timestamp defaults to 0 until set.
 */
public class FriendRemoveResponse extends ResponseEntity {
	private long timestamp;

	public FriendRemoveResponse() {
		super(8207);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
