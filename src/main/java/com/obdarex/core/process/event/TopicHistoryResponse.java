package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.TopicInfo;

import java.util.List;

/**
 * Message type 45058. page is the requested page, not the size of topics.
 */
public class TopicHistoryResponse extends ResponseEntity {
	private List<TopicInfo> topics;
	private int page;

	public TopicHistoryResponse() {
		super(45058);
	}

	public List<TopicInfo> getTopics() {
		return topics;
	}

	public void setTopics(List<TopicInfo> topics) {
		this.topics = topics;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
