/*
 * Carries a published Moment under message type 28685, along with a target id and an insert time.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

public class PhotoFeedPublishResponse extends ResponseEntity {
	private Moment feed;
	/**
	 * A boxed Long, so it is null until set; unboxing getTargetId() into a long before that throws
	 * NullPointerException. insertTime has no getter here.
	 */
	private Long targetId;
	private long insertTime;


	public PhotoFeedPublishResponse() {
		super(28685);
	}

	public Long getTargetId() {
		return targetId;
	}

	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}

	public Moment getFeed() {
		return feed;
	}

	public void setFeed(Moment feed) {
		this.feed = feed;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
}
