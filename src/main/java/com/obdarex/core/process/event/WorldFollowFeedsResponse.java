package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

/**
 * Message type 36873. pullType is the pull type sent with the request, not a count of feeds.
 */
public class WorldFollowFeedsResponse extends ResponseEntity {
	private int pullType;
	private List<Moment> feeds;

	public WorldFollowFeedsResponse() {
		super(36873);
	}

	public int getPullType() {
		return pullType;
	}

	public void setPullType(int pullType) {
		this.pullType = pullType;
	}

	public List<Moment> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<Moment> feeds) {
		this.feeds = feeds;
	}
}
