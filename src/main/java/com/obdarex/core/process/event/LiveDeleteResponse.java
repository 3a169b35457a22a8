package com.obdarex.core.process.event;

/**
 * The liveId can only be written here, since this class has no getter for it.
 */
public class LiveDeleteResponse extends ResponseEntity {
	private long liveId;

	public LiveDeleteResponse() {
		super(1114134);
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}
}
