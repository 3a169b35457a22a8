/*
 * Wraps one TopicInfo under message type 45057; topic is null until setTopic runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.TopicInfo;

public class TopicTodayResponse extends ResponseEntity {
	private TopicInfo topic;

	public TopicTodayResponse() {
		super(45057);
	}

	public TopicInfo getTopic() {
		return topic;
	}

	public void setTopic(TopicInfo topic) {
		this.topic = topic;
	}
}
