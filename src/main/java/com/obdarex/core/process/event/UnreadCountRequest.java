package com.obdarex.core.process.event;

public class UnreadCountRequest extends ResponseEntity {
	private long userId3;

	public UnreadCountRequest() {
		super(45061);
	}

	/**
	 * Reads the value stored by setUserId5, since no setUserId exists here.
	 */
	public long getUserId() {
		return userId3;
	}

	public void setUserId5(long userId3) {
		this.userId3 = userId3;
	}
}
