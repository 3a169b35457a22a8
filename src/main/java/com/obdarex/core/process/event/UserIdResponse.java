package com.obdarex.core.process.event;

public class UserIdResponse extends ResponseEntity {
	private long userId2;

	public UserIdResponse() {
		super(1179651);
	}

	/**
	 * Reads the value written by setUserId4, since there is no setUserId setter.
	 */
	public long getUserId() {
		return userId2;
	}

	public void setUserId4(long userId2) {
		this.userId2 = userId2;
	}
}
