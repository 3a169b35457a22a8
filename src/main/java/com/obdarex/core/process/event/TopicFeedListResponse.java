/*
 * Response event bundling a TopicInfo, its Moment feeds, a topic id and a time, each stored as
 * given and returned without copying.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.TopicInfo;

import java.util.List;

/**
 * Message type 45059. time is the request's time, not a count of feeds. topic starts null.
 */
public class TopicFeedListResponse extends ResponseEntity {
	private TopicInfo topic;
	private List<Moment> feeds;
	/**
	 * Set on its own; nothing here checks it against topic.
	 */
	private long topicId;
	private long time;

	public TopicFeedListResponse() {
		super(45059);
	}

	/**
	 * Returns the held list itself; null until setFeeds runs.
	 */
	public List<Moment> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<Moment> feeds) {
		this.feeds = feeds;
	}

	public void setTopic(TopicInfo topic) {
		this.topic = topic;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public TopicInfo getTopic() {
		return topic;
	}
}
