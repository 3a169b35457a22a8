package com.obdarex.core.process.event;

/**
 * Message type 8207. The timestamp defaults to 0 until set.
 */
public class TimestampRequest extends ResponseEntity {
	private long timestamp;

	public TimestampRequest() {
		super(8207);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
