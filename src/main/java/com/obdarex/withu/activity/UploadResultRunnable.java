/*
 * Applies the result of a cover upload to LiveRecordActivity. It sets the title from the upload
 * state, then always dismisses the loading dialog and the publish fragment, sets isLiveStarted
 * from whether a picture path exists, and shows the record cover.
 */
package com.obdarex.withu.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.withu.util.ImageSizeUtil;

class UploadResultRunnable implements Runnable {

	final LiveRecordCallback owner;
	final UploadProgressEvent.State status;
	final String url;
	final String picturePath;

	UploadResultRunnable(LiveRecordCallback owner, UploadProgressEvent.State status, String url, String picturePath) {
		this.owner = owner;
		this.status = status;
		this.url = url;
		this.picturePath = picturePath;
	}

	@Override
	public void run() {
		switch (status) {
			// On failure, the title falls back to the group user's avatar, which requires
			// groupUser to be set.
			case Failed:
				owner.activity.title = owner.activity.groupUser.getAvatar();
				break;
			case Finished:
				owner.activity.title = url;
				// The resolution is read from the decoded picture and overwrites the square "NxN"
				// value set by LiveCameraCallback; the bitmap is recycled at once because only its
				// size is needed.
				if (!TextUtils.isEmpty(picturePath)) {
					Bitmap cBitmap = ImageSizeUtil.decodeBitmap(
							picturePath, 0);
					if (cBitmap != null) {
						owner.activity.resolution = cBitmap
								.getWidth()
								+ "x"
								+ cBitmap.getHeight();
						cBitmap.recycle();
					}
				}
				break;
			default:
				break;
		}

		// Every state, including Failed and states other than Finished, runs the cleanup below.
		owner.activity.dismissLoadingDialog();
		// isLiveStarted depends only on the picture path: a null or empty path gives false, any
		// other path gives true, whatever the upload state.
		if (TextUtils.isEmpty(picturePath)) {
			owner.activity.isLiveStarted = false;
		} else {
			owner.activity.isLiveStarted = true;
		}
		// dismissAllowingStateLoss still works if the activity has already saved its instance
		// state, where a plain dismiss would throw.
		owner.activity.publishFragment.dismissAllowingStateLoss();
		owner.activity.showRecordCover();
	}
}
