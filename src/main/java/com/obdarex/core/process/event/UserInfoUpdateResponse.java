package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.UserProfileEntity;

/**
 * Message type 8201. info can only be written through this class, and count defaults to 0.
 */
public class UserInfoUpdateResponse extends ResponseEntity {
	private UserProfileEntity info;
	private int count;

	public UserInfoUpdateResponse() {
		super(8201);
	}

	public void setInfo(UserProfileEntity info) {
		this.info = info;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
