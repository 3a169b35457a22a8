package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class TopicDetailResponse extends ResponseEntity {
	private Moment topic;
	private long newsId;

	public TopicDetailResponse() {
		super(45060);
	}

	/**
	 * Returns the id written by setNewsId. The topic object is stored separately and may be null.
	 */
	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public Moment getTopic() {
		return topic;
	}

	public void setTopic(Moment topic) {
		this.topic = topic;
	}
}
