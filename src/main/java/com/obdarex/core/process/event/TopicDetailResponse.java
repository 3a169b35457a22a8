package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class TopicDetailResponse extends ResponseEntity {
	private Moment user;
	private long newsId;

	public TopicDetailResponse() {
		super(45060);
	}

	/**
	 * Returns the id written by setNewsId. The user object is stored separately and may be null.
	 */
	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public Moment getUser() {
		return user;
	}

	public void setUser(Moment user) {
		this.user = user;
	}
}
