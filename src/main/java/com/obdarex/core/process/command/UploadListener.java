/*
 * Feeds upload results back to FeedPublishHelper: a success writes the URL back and continues the
 * scan for the next local file, and a failure ends the publish with an error.
 */
package com.obdarex.core.process.command;

import com.obdarex.sdk.http.HttpUploadTask;

class UploadListener implements HttpUploadTask.UploadCallback {
	
	final FeedPublishHelper owner;
	
	UploadListener(FeedPublishHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgress(String tag, long transferredBytes, long totalBytes, double progress) {
	}

	@Override
	public void onComplete(String tag, boolean success, String url, int errorcode, String errormsg) {
		if (success) {
			owner.onUploaded(tag, url);
			owner.uploadPendingMedia();
		} else {
			owner.notifyFailure();
		}
	}
}
