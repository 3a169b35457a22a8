package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

public class UserRelationListRequest extends RequestBundle {
	private long userId;
	private Moment user;
	private List<Long> userIds;
	
	
	public UserRelationListRequest() {
		// Same message type 28685 as UserRelationRequest.
		super(28685);
	}
	
	/**
	 * Returns the id set by setUserId, so code reading the group id gets this user id.
	 */
	@Override
	public long getGroupId() {
		return userId;
	}


	public void setUserId(long userId) {
		this.userId = userId;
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
