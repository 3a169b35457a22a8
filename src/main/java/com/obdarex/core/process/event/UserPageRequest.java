package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

/**
 * Unlike most events here it extends RequestBundle, with type 61441. user and userIds start null.
 */
public class UserPageRequest extends RequestBundle {
	private Moment user;
	private List<Long> userIds;

	public UserPageRequest() {
		super(61441);
	}

	public List<Long> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<Long> userIds) {
		this.userIds = userIds;
	}

	public Moment getUser() {
		return user;
	}

	public void setUser(Moment user) {
		this.user = user;
	}
}
