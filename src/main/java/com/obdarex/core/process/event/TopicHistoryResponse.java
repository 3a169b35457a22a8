package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.TopicInfo;

import java.util.List;

/**
 * Message type 45058. count is set separately and is not taken from the size of groups.
 */
public class TopicHistoryResponse extends ResponseEntity {
	private List<TopicInfo> groups;
	private int count;

	public TopicHistoryResponse() {
		super(45058);
	}

	public List<TopicInfo> getGroups() {
		return groups;
	}

	public void setGroups(List<TopicInfo> groups) {
		this.groups = groups;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
