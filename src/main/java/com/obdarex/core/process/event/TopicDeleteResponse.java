/*
 * Response event under message type 45061 holding one news id, which stays 0 until setNewsId runs.
 */
package com.obdarex.core.process.event;

public class TopicDeleteResponse extends ResponseEntity {
	private long newsId;

	public TopicDeleteResponse() {
		super(45061);
	}

	/**
	 * Reads the value stored by setNewsId.
	 */
	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}
}
