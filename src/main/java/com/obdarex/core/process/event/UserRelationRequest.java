package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class UserRelationRequest extends ResponseEntity {
	private Moment user;
	/**
	 * Boxed Long, so it may be null, and unboxing a null into a long throws NullPointerException.
	 */
	private Long targetId;
	private long flag;


	public UserRelationRequest() {
		super(28685);
	}

	public Long getTargetId() {
		return targetId;
	}

	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}

	public Moment getUser() {
		return user;
	}

	public void setUser(Moment user) {
		this.user = user;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}
}
