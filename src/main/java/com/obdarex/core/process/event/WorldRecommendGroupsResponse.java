package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.RecommendGroupItem;

import java.util.ArrayList;
import java.util.List;

public class WorldRecommendGroupsResponse extends ResponseEntity {
	private String notice;
	/**
	 * Starts as an empty list, so getTags never returns null unless setTags(null) is called.
	 */
	private List<RecommendGroupItem> tags = new ArrayList<>();

	public WorldRecommendGroupsResponse() {
		super(36875);
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public List<RecommendGroupItem> getTags() {
		return tags;
	}

	public void setTags(List<RecommendGroupItem> tags) {
		this.tags = tags;
	}
}
