/*
 * Request bundle that carries a group id, a Moment feed and a list of photo ids; getGroupId
 * overrides the RequestBundle getter so readers of the bundle see this field.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

public class PhotoFeedPublishRequest extends RequestBundle {
	private long groupId;
	private Moment feed;
	private List<Long> photoIds;
	
	
	public PhotoFeedPublishRequest() {
		// Same message type 28685 as PhotoFeedPublishResponse.
		super(28685);
	}
	
	/**
	 * Returns the id set by setGroupId.
	 */
	@Override
	public long getGroupId() {
		return groupId;
	}


	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}


	/**
	 * Returns the stored list itself, null until setPhotoIds runs.
	 */
	public List<Long> getPhotoIds() {
		return photoIds;
	}


	public void setPhotoIds(List<Long> photoIds) {
		this.photoIds = photoIds;
	}


	public Moment getFeed() {
		return feed;
	}


	public void setFeed(Moment feed) {
		this.feed = feed;
	}
}
