/*
 * Prepares picked images and videos for upload. Images are copied or re-encoded into the upload
 * image directory and tagged with a "width*height" size. Videos get their upload path and a cover
 * thumbnail saved under the video thumbnail directory. Images are first classified with
 * MediaFormatUtil.checkGifType: GIFs up to 3 MiB are copied as they are, and other images are
 * copied when small enough or else decoded through BitmapDecoder to at most 960x1280 in RGB_565
 * and saved as JPEG. compressForUpload updates an entity in place, while compressImageAndSize
 * returns the path, size and error in an array.
 */
package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.storage.CachePathHelper;

import java.io.File;

public class MediaFileUtils {

    /**
     * 上传压缩图片
     *
     * @param imageMessage 图片信息
     * @return 出错时返回错误提示，其余情况返回null
     */
    public static String compressForUpload(ImageEntity imageMessage) {
        String url = imageMessage.getUrl();
        String errorMsg = null;
        int type = MediaFormatUtil.checkGifType(url);
        String picPath = null;
        String size = null;

        // A -1 type means no usable file: the error text is returned, and the entity keeps its
        // url.
        if (type == -1) {
            errorMsg = QinJianApplication.getInstance().getResources()
                    .getString(R.string.feed_upload_error_nofile);

        } else {

            // Type 2 is the GIF case. The 3145728-byte cap is 3 MiB, and if the copy fails url
            // keeps the original file.
            if (type == 2) { // 静态和动态gif不压缩

                if (FileUtils.getFileSize(url) > 3145728L) {
                    errorMsg = QinJianApplication.getInstance().getResources()
                            .getString(R.string.chat_giftobig);
                    return errorMsg;
                }
                picPath = CachePathHelper.getUploadImageDir() + "/"
                        + System.currentTimeMillis() + ".gif";

                size = getImageSize(url);
                if (FileUtils.copyFile(url, picPath)) {
                    url = picPath;
                }
            } else {

                String extraInfo = imageMessage.getExtraInfo();
                int degree = 0;

                if (!TextUtils.isEmpty(extraInfo)) {
                    // The extra info is read as a rotation in degrees. Text that is not an integer
                    // throws NumberFormatException.
                    degree = Integer.parseInt(extraInfo);
                }
                picPath = CachePathHelper.getUploadImageDir() + "/"
                        + System.currentTimeMillis() + ".jpg";



                File originPath = new File(url);
                // Returns null without updating url or size, which is the same result a caller
                // sees on success.
                if (!originPath.exists()) {
                    return null;
                }
                BitmapFactory.Options opts = ImageSizeUtil.decodeOptions(url);
                if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                    return null;
                }
                long length = originPath.length();
                // Files under 5 MiB (5242880 bytes) whose dimensions pass isSizeSuitable are
                // copied byte for byte, so no rotation is applied on this branch.
                if (length <  1024 * 1024 * 5 && ImageSizeUtil.isSizeSuitable(
                        opts.outWidth, opts.outHeight)) {

                    size = opts.outWidth + "*" + opts.outHeight;
                    if (!FileUtils.copyFile(url, picPath)) {
                        return QinJianApplication.getInstance().getResources()
                                .getString(R.string.feed_upload_error_nofile);
                    }
                } else {
                    // Larger images are decoded scaled down to fit 960x1280 and saved again. A
                    // decode failure returns the no-file message.
                    Bitmap resultBitmap = decodeScaledBitmap(url);
                    if (resultBitmap == null) {
                        return QinJianApplication.getInstance().getResources()
                                .getString(R.string.feed_upload_error_nofile);
                    }
                    // Size is read after rotateBitmap, so it describes the bitmap that is saved.
                    resultBitmap = ImageSizeUtil.rotateBitmap(degree, resultBitmap);

                    size = resultBitmap.getWidth() + "*" + resultBitmap.getHeight();
                    // 存储压缩后图片
                    ImageSizeUtil.saveBitmap(resultBitmap, picPath);
                }
                url = picPath;
            }
            imageMessage.setUrl(url);
            imageMessage.setSize(size);
        }
        return errorMsg;
    }

    /**
     * 上传图片压缩，decode时宽度按960、高度按1280限制
     *
     * @return [0]为图片路径，[1]为尺寸，[2]为错误提示；文件无效时返回null
     */
    public static String[] compressImageAndSize(String url) {
        // Slot 0 holds the file to upload, slot 1 its size and slot 2 an error message. On error
        // only slot 2 is set. A missing or unreadable file returns null instead of an array.
        String[] result = new String[3];
        String filePath = null;
        String size = null;
        int type = MediaFormatUtil.checkGifType(url);

        if (type == -1) {
            result[2] = QinJianApplication.getInstance().getResources()
                    .getString(R.string.feed_upload_error_nofile);
            return result;
        } else if (type == 2) { // 静态和动态gif不压缩
            if (FileUtils.getFileSize(url) > 3145728L) { // 超过3M的gif
                result[2] = QinJianApplication.getInstance().getResources()
                        .getString(R.string.chat_giftobig);
                return result;
            }
            filePath = CachePathHelper.getUploadImageDir() + "/" + System.currentTimeMillis() + ".gif";
            size = getImageSize(url);
            if (FileUtils.copyFile(url, filePath)) {
                url = filePath;
            }
        } else {

            // Applies the same size rules as compressForUpload, but no rotation.
            filePath = CachePathHelper.getUploadImageDir() + "/" + System.currentTimeMillis() + ".jpg";

            File originPath = new File(url);
            if (!originPath.exists()) {
                return null;
            }
            BitmapFactory.Options opts = ImageSizeUtil.decodeOptions(url);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return null;
            }
            long length = originPath.length();
            if (length <  1024 * 1024 * 5 && ImageSizeUtil.isSizeSuitable(
                    opts.outWidth, opts.outHeight)) {

                size = opts.outWidth + "*" + opts.outHeight;
                if (!FileUtils.copyFile(url, filePath)) {
                    result[2] = QinJianApplication.getInstance().getResources()
                            .getString(R.string.feed_upload_error_nofile);
                    return result;
                }
            } else {
                Bitmap resultBitmap = decodeScaledBitmap(url);
                if (resultBitmap == null) {
                    result[2] = QinJianApplication.getInstance().getResources()
                            .getString(R.string.feed_upload_error_nofile);
                    return result;
                }
                size = resultBitmap.getWidth() + "*" + resultBitmap.getHeight();
                // 存储压缩后图片
                ImageSizeUtil.saveBitmap(resultBitmap, filePath);
            }
            url = filePath;
        }
        result[0] = url;
        result[1] = size;
        return result;
    }

    public static String getImageSize(String imagePath) {
        // Reads the bounds only, as in AlbumPhotoUtils. Zero bounds leave the 400*400 default.
        String size = "400*400";

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outHeight != 0 && options.outWidth != 0) {
            size = options.outWidth + "*" + options.outHeight;
        }
        return size;
    }

    public static Bitmap decodeScaledBitmap(String path) {

    	// RGB_565 uses two bytes per pixel and has no alpha channel, which is half the memory of
    	// ARGB_8888.
    	Bitmap b  = new BitmapDecoder().decodeSampledFile(path, 960,
						1280, Bitmap.Config.RGB_565);
		if (b == null) {
			return null;
		}
        return b;
    }

    public static void createVideoThumbnail(ImageMessage imageMessage) {

        // Fetches the system's small thumbnail for the media id. When none comes back, the message
        // is left unchanged.
        Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(QinJianApplication
                .getInstance().getContentResolver(), imageMessage.getId(),
                MediaStore.Video.Thumbnails.MINI_KIND, null);
        if (b != null) {

            String path = CachePathHelper.getVideoThumbDir() + System.currentTimeMillis() + ".jpg";
            ImageSizeUtil.saveBitmap(b, path);
            imageMessage.setImgUrl(path);
            imageMessage.setImgSize(b.getWidth() + "*" + b.getHeight());

        }

    }

    /**
     * Points a video block at the file to upload (the prepared copy, else the picked file) unless
     * it already holds a server path, and gives it a cover frame when it has none.
     */
    public static void prepareVideoForUpload(ImageMessage2 video) {
        // The prepared copy is preferred over the original. With neither, there is nothing to
        // upload, and the block is left as it is.
        String path = !TextUtils.isEmpty(video.getLocalPath()) ? video.getLocalPath() : video.getSourcePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(video.getUrl()) || UrlUtils.isNotServerPath(video.getUrl())) {
            video.setUrl(path);
        }
        if (TextUtils.isEmpty(video.getImgUrl())) {
            Bitmap b = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            if (b != null) {
                String thumb = CachePathHelper.getVideoThumbDir() + System.currentTimeMillis() + ".jpg";
                ImageSizeUtil.saveBitmap(b, thumb);
                video.setImgUrl(thumb);
                // The thumbnail's dimensions are recorded through setSize.
                video.setSize(b.getWidth() + "*" + b.getHeight());
            }
        }
    }

}
