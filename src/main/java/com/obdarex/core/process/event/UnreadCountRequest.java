package com.obdarex.core.process.event;

public class UnreadCountRequest extends ResponseEntity {
	private long userId3;

	public UnreadCountRequest() {
		super(45061);
	}

	/**
	 * Reads the value stored by setNewsId.
	 */
	public long getNewsId() {
		return userId3;
	}

	public void setNewsId(long newsId) {
		this.userId3 = newsId;
	}
}
