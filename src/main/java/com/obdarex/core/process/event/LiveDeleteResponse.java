package com.obdarex.core.process.event;

/**
 * The timestamp can only be written here, since this class has no getter for it.
 */
public class LiveDeleteResponse extends ResponseEntity {
	private long timestamp;

	public LiveDeleteResponse() {
		super(1114134);
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
