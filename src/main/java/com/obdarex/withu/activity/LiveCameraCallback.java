/*
 * Receives camera callbacks for LiveRecordActivity. When a captured frame is saved to a file, it
 * crops a square from it, writes the crop as a JPEG cover, deletes the source frame, records the
 * cover path and resolution on the activity, and shares the cover. A camera-open error marks the
 * camera as not ready.
 */
package com.obdarex.withu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.obdarex.core.storage.MediaPaths;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.live.chat.LiveEventDispatcher;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.dortarix.vinnylive.CameraNewView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class LiveCameraCallback implements CameraNewView.CameraCallback {

	final LiveRecordActivity activity;

	LiveCameraCallback(LiveRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadPicture(String s) {

		Logger.debug(activity.className, "onUploadPicture s:"
				+ s);

		File frameFile = new File(s);
		Bitmap big = null;
		// If the frame file is missing, only an error is logged and the activity's cover fields
		// are left unchanged.
		if (!frameFile.exists()) {
			Logger.error(activity.className, "onUploadPicture file error");
		} else {
			RelativeLayout.LayoutParams cameraParam = (RelativeLayout.LayoutParams) activity.cameraPreview
					.getLayoutParams();
			big = BitmapFactory.decodeFile(s);
			int bmpWidth = big.getWidth();
			int bmpHeight = big.getHeight();
			// The side of the square crop scales the bitmap width by the screen width over the
			// preview's visible width. With no margins, newLen equals bmpWidth, so the crop spans
			// the full width.
			int newLen = bmpWidth
					* AppUtils.getScreenWidthApp()
					/ (AppUtils.getScreenWidthApp()
					- cameraParam.leftMargin - cameraParam.rightMargin);
			// Centers the crop horizontally; with newLen equal to bmpWidth the x offset is 0.
			int cPointX = (bmpWidth - newLen) / 2;
			// Maps a 98dp offset from preview space into bitmap rows, multiplying before dividing
			// in integer math. Example: bmpHeight 1280, 98dp as 294px, preview height 1920 gives
			// 1280*294/1920 = 196.
			int cPointY = bmpHeight
					* AppUtils.dpToPxApp(98.0F) / cameraParam.height;
			Bitmap cBitmap = Bitmap.createBitmap(big, cPointX,
					cPointY, newLen, newLen, null, false);
			String mon = MediaPaths.getImageDir()
					+ "livecoverupload_dst.jpg";
			OutputStream in = null;
			try {
				// Any old cover is removed before writing, and the source frame is deleted only
				// after the JPEG has been flushed and closed.
				FileUtils.deleteFile(mon);
				in = new FileOutputStream(mon);
				cBitmap.compress(
						Bitmap.CompressFormat.JPEG, 100, in);
				in.flush();
				in.close();
				in = null;
				// Both bitmaps are recycled once the file is written; after this only the file
				// path is kept.
				FileUtils.deleteFile(s);
				if (big != null && !big.isRecycled()) {
					big.recycle();
				}
				if (cBitmap != null && !cBitmap.isRecycled()) {
					cBitmap.recycle();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				// On a write failure the method returns early, so coverPath and resolution are not
				// set and nothing is shared.
				return;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// The resolution is stored as width x height of the square, for example "720x720".
			activity.coverPath = mon;
			activity.resolution = newLen + "x" + newLen;
			activity.streamController.sharePhoto(
					activity.coverPath, LiveEventDispatcher.ShareType.FRAMESCREEN);
		}
	}

	@Override
	public void onEvent(int type, String s) {
		// Only ERROR_CAMERA_OPEN is handled; other event types are ignored and nothing here sets
		// cameraReady back to true.
		if (type == ERROR_CAMERA_OPEN) {
			activity.cameraReady = false;
		}
	}
}
