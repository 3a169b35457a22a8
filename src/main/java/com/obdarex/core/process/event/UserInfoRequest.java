package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class UserInfoRequest extends ResponseEntity {
	private Moment user;
	private long userId4;

	public UserInfoRequest() {
		super(45060);
	}

	/**
	 * Returns the id written by setUserId6. The user object is stored separately and may be null.
	 */
	public long getUserId() {
		return userId4;
	}

	public void setUserId6(long userId4) {
		this.userId4 = userId4;
	}

	public Moment getUser() {
		return user;
	}

	public void setUser(Moment user) {
		this.user = user;
	}
}
