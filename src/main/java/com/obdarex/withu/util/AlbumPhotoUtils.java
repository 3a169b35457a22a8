/*
 * Prepares a picked album photo for upload. It writes a copy into the upload image directory and
 * records the image's "width*height" size on the photo. compressAlbumPhoto branches on
 * MediaFormatUtil.checkGifType: GIFs are copied byte for byte, and other images are decoded down
 * through decodeBitmap (BitmapDecoder) and saved again as JPEG.
 */
package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.storage.CachePathHelper;

public class AlbumPhotoUtils {

	/**
	 * 相册压缩图片
	 *
	 * @return 失败返回null 成功返回更新了路径和尺寸的photo
	 */
	public static JyGroupAlbumPhoto compressAlbumPhoto(JyGroupAlbumPhoto photo) {
		String path = photo.getPath();
		String size = null;
		JyGroupAlbumPhoto photo2 = null;
		int type = MediaFormatUtil.checkGifType(path);

		// A -1 type ends with null and leaves the photo untouched.
		if (type == -1) {
			return photo2;
		} else {
			if (type == 2) { // 静态和动态gif不压缩
				// 3145728 bytes is 3 MiB, and bigger GIFs are rejected. If the copy below fails,
				// path stays on the source file.
				if (FileUtils.getFileSize(path) > 3145728L) {
					return photo2;
				}
				String newPath = CachePathHelper.getUploadImageDir() + "/"
						+ System.nanoTime() + ".gif";
				size = getImageSize(path);
				if (FileUtils.copyFile(path, newPath)) {
					path = newPath;
				}
			} else {
				Bitmap bitmap = decodeBitmap(path);
				if (bitmap == null) {
					return photo2;
				}
				String newPath = CachePathHelper.getUploadImageDir() + "/"
						+ System.nanoTime() + ".jpg";
				path = newPath;

				if (bitmap != null) {
					size = bitmap.getWidth() + "*" + bitmap.getHeight();
					ImageSizeUtil.saveBitmap(bitmap, newPath);
				}
			}
			// The caller's photo object is changed in place, and the same instance is returned.
			photo.setPath(path);
			photo.setSize(size);
			photo2 = photo;
		}
		return photo2;
	}

	public static String getImageSize(String imagePath) {
		String size = "400*400";
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// Zero bounds mean the file could not be read as an image, so the 400*400 default is
		// returned.
		if (options.outHeight != 0 && options.outWidth != 0) {
			size = options.outWidth + "*" + options.outHeight;
		}
		return size;
	}

	// 按960 * 1280解码图片
	public static Bitmap decodeBitmap(String url) {
		Bitmap b = new BitmapDecoder().decodeSampledFile(url, 960, 1280, Bitmap.Config.ARGB_8888);
		if (b == null) {
			return null;
		}
		return b;
	}

}
