package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.RecommendGroupItem;

import java.util.ArrayList;
import java.util.List;

public class WorldRecommendGroupsResponse extends ResponseEntity {
	private String url;
	/**
	 * Starts as an empty list, so getGroups never returns null unless setGroups(null) is called.
	 */
	private List<RecommendGroupItem> groups = new ArrayList<>();

	public WorldRecommendGroupsResponse() {
		super(36875);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<RecommendGroupItem> getGroups() {
		return groups;
	}

	public void setGroups(List<RecommendGroupItem> groups) {
		this.groups = groups;
	}
}
