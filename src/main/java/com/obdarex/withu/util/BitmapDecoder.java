/*
 * Decodes image files into bitmaps that fit a requested box and keep their aspect ratio. It reads
 * only the bounds first, then decodes at a power-of-two sample size, then scales to the exact
 * target. It also supplies size triples derived from the application's screen width.
 */
package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.util.Logger;
import com.obdarex.withu.QinJianApplication;

public class BitmapDecoder {

	private static Bitmap scaleBitmap(Bitmap b, int w, int h) {
		Bitmap scaled = Bitmap.createScaledBitmap(b, w, h, false);
		// createScaledBitmap may return the same object when the size already matches. Recycling
		// only a distinct source keeps the returned bitmap alive.
		if (b != scaled) {
			b.recycle();
		}
		return scaled;
	}

	public static int[] getSquareThumbSize() {
		int screenWidth = QinJianApplication.getInstance().getScreenWidth();

		return new int[]{screenWidth, screenWidth, 1280};
	}

	public static int[] getScaledSize() {
		int screenWidth = QinJianApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
		int screenWidthCam = 4 * screenWidth / 5;

		int width = screenWidthCam;
		// Example: a 1080-pixel-wide screen gives width 864 and height 486, a 16:9 box.
		return new int[]{width, 9 * width / 16, 1280};
	}

	/**
	 * 计算采样率
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// The sample size doubles while both halves stay above the target, so the decoded
			// image is never smaller than requested. Example: 4000x3000 with a 960x720 target
			// returns 4, which decodes at 1000x750.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 将图片压缩再decode，超出尺寸时按比例缩放
	 */
	public Bitmap decodeSampledFile(String filename, int reqWidth, int reqHeight, Bitmap.Config config) {

		Bitmap b = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize
		boolean scale = false;
		if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
			scale = true;
			// The shorter side of the target is shrunk to match the source ratio. Example:
			// 4000x3000 into 960x1280 sets reqHeight to 720. Sampling by 4 then gives 1000x750,
			// and scaleBitmap brings that to 960x720.
			if (options.outWidth > options.outHeight) {
				reqHeight = (int) ((double) options.outHeight / (double)options.outWidth * reqWidth);
			} else {
				reqWidth = (int) ((double) options.outWidth / (double)options.outHeight * reqHeight);
			}

			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		try {
			b = BitmapFactory.decodeFile(filename, options);
		} catch (OutOfMemoryError e) {
			Logger.e("Image", "decodeSampledBitmapFromResource", e);
		}
		return (scale && b != null) ? scaleBitmap(b, reqWidth, reqHeight) : b;
	}

}
