/*
 * Runs on FeedPublishHelper's executor and copies the publish arguments into the helper's fields
 * before starting the media scan.
 */
package com.obdarex.core.process.command;

import com.obdarex.core.process.db.entity.Moment;

class PublishTask implements Runnable {
	
	final FeedPublishHelper owner;
	final int publishType;
	final long gid;
	final Moment item;
	
	PublishTask(FeedPublishHelper owner, int publishType, long gid, Moment item) {
		this.owner = owner;
		this.publishType = publishType;
		this.gid = gid;
		this.item = item;
	}

	@Override
	public void run() {
		owner.publishType = publishType;
		// A gid of 0 or less leaves the helper's previous gid in place.
		if (gid > 0) {
			owner.gid = gid;
		}
		owner.currentItem = item;
		owner.uploadPendingMedia();
	}
}
