/*
 * Turns an image source string plus a LoadParam into a Universal Image Loader request, either
 * shown in an ImageView or only loaded. Each call fills defaults into the param, attaches a shared
 * header map to server-path requests and maps the source to a loader URI by its kind. It then
 * calls configure on the param before building its options, and the param itself serves as the
 * listener. Decoded resource bitmaps and the header map are static state shared by all calls;
 * clearCache empties both.
 */
package com.obdarex.withu.imageloader.util;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.core.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 图片加载类
 * 
 */
public class ImageLoaderHelper {

	/**
	 * Decoded drawable resources keyed by id; entries are never evicted one by one and stay until
	 * clearCache.
	 */
	private static final Hashtable<Integer, Bitmap> bitmapCache = new Hashtable<>(2);
	/**
	 * Built lazily on the first call made while a user is logged in, then reused as-is until
	 * clearCache sets it back to null.
	 */
	private static Map<String, String> requestHeaders;
	protected static int defaultWidth = 512, defaultHeight = 512;

	/**
	 * 清除加载缓存
	 */
	public static void clearCache() {
		bitmapCache.clear();
		requestHeaders = null;
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Each id is decoded at most once until clearCache. Ids of zero or below are ignored, and an
	 * id that fails to decode leaves the view unchanged and is retried on the next call.
	 */
	public static void showResource(ImageView imageView, int resId) {
		if (resId <= 0) {
			return;
		}

		if (!bitmapCache.containsKey(resId)) {
			Bitmap decoded = BitmapFactory.decodeResource(QinJianApplication.getInstance().getResources(), resId);
			if (null != decoded) {
				bitmapCache.put(resId, decoded);
			}
		}

		Bitmap bitmap = bitmapCache.get(resId);

		if (null != bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 加载图片并显示到imageView
	 */
	public static void displayImage(String imageUrl,
			ImageView imageView, LoadParam options) {
		// An empty source shows only the loading placeholder, if there is one, and starts no load.
		if (TextUtils.isEmpty(imageUrl)) {
			if (null != options && options.loadingResId > 0) {
				imageView.setImageResource(options.loadingResId);
			}
			return;
		}
		if (null == options) { // 使用默认加载参数
			options = new LoadParam();
		}

        // Both dimensions are replaced when either is zero: 300 by 0 becomes 512 by 512 with the
        // defaults. They are written into the caller's param, so they stay if the param is reused.
        if (0 == options.exactWidth || 0 == options.exactHeight) {
			options.exactWidth = defaultWidth;
            options.exactHeight = defaultHeight;
        }

		// Later calls reuse this map, so a different feedFlag after the map is built does not
		// change the Feed-Flag header until clearCache. While nobody is logged in the map stays
		// null.
		if (null == requestHeaders && LoginUserManager.getInstance().isLoggedIn()) {
			LoginUserInfo loginUserInfo = LoginUserManager.getInstance().getUser();
			requestHeaders = new HashMap<>();
			requestHeaders.put("token", loginUserInfo.token);
			requestHeaders.put("deviceId", loginUserInfo.deviceId);
			requestHeaders.put("os", HttpRequestHelper.osInfo);
			requestHeaders.put("appVersion", HttpRequestHelper.appVersion);
			requestHeaders.put("channelId", HttpRequestHelper.channelId);
			requestHeaders.put("deviceType", HttpRequestHelper.deviceType);

			if (options.feedFlag > 0) {
				requestHeaders.put("Feed-Flag", String.valueOf(options.feedFlag));
			}
			requestHeaders.put("appCode", "withu");
			requestHeaders.put("appid", "10000");
		}

		// 根据不同的格式生成加载地址
        if (UrlUtils.isServerPath(imageUrl)) {
            options.setExtra(requestHeaders);
        }

        // Checks run in this order: a server path gets a thumbSize suffix, an asset stays as is, a
        // map uses the param's alternate URL, and a video or image id becomes a MediaStore content
        // URI. Http, https and drawable sources stay as is, and anything else is wrapped as a file
        // path. A non-numeric id throws NumberFormatException.
        String url = UrlUtils.isServerPath(imageUrl) ? UrlUtils.appendSizeSuffix(options.thumbSize, imageUrl) :
            UrlUtils.isAssetUrl(imageUrl) ? imageUrl :
                UrlUtils.isMapUrl(imageUrl) ? options.getAlternateUrl() :
                    UrlUtils.isVideoId(imageUrl) ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        Integer.valueOf(UrlUtils.stripVideoId(imageUrl)).intValue()).toString() :
                            UrlUtils.isImageId(imageUrl) ? ContentUris.withAppendedId(MediaStore.Images.Media.
                                    EXTERNAL_CONTENT_URI, Integer.valueOf(UrlUtils.stripImageId(imageUrl)).intValue()).toString() :
                                UrlUtils.isHttpUrl(imageUrl) || UrlUtils.isHttpsUrl(imageUrl) || UrlUtils.isDrawableUrl(imageUrl) ?
                                        imageUrl : ImageDownloader.Scheme.FILE.wrap(imageUrl);

        // configure must come before build, because it sets the processors, cache flags and
        // placeholder on the param's builder.
        options.configure(imageUrl);
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options.build(),
                options.getTargetSize(), options, null);
	}

	public static void displayRoundImage(String imageUrl, ImageView imageView, RoundLoadParam options) {
		displayImage(imageUrl, imageView, options);
	}

	/**
	 * Loads without a view and reports through the param's callback. Default sizes are not filled
	 * here, so zero exact sizes give a null target size.
	 */
	public static void loadImage(String imageUrl, LoadParam options) {
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}

		if (null == options) {
			options = new LoadParam();
		}

		if (null == requestHeaders && LoginUserManager.getInstance().isLoggedIn()) {
			LoginUserInfo loginUserInfo = LoginUserManager.getInstance().getUser();
			requestHeaders = new HashMap<>();
			requestHeaders.put("token", loginUserInfo.token);
			requestHeaders.put("deviceId", loginUserInfo.deviceId);
			requestHeaders.put("os", HttpRequestHelper.osInfo);
			requestHeaders.put("appVersion", HttpRequestHelper.appVersion);
			requestHeaders.put("channelId", HttpRequestHelper.channelId);
			requestHeaders.put("deviceType", HttpRequestHelper.deviceType);

			if (options.feedFlag > 0) {
				requestHeaders.put("Feed-Flag", String.valueOf(options.feedFlag));
			}
			requestHeaders.put("appCode", "withu");
			requestHeaders.put("appid", "10000");
		}

		// 根据不同的格式生成加载地址
        if (UrlUtils.isServerPath(imageUrl)) {
            options.setExtra(requestHeaders);
        }

        // There is no video-id or drawable branch here, so those strings reach the file-scheme
        // fallback.
        String url = UrlUtils.isServerPath(imageUrl) ? UrlUtils.appendSizeSuffix(options.thumbSize, imageUrl) :
            UrlUtils.isAssetUrl(imageUrl) ? imageUrl :
                UrlUtils.isMapUrl(imageUrl) ? options.getAlternateUrl() :
                    UrlUtils.isImageId(imageUrl) ? ContentUris.withAppendedId(MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI, Integer.valueOf(UrlUtils.stripImageId(imageUrl)).intValue()).toString() :
                                UrlUtils.isHttpUrl(imageUrl) || UrlUtils.isHttpsUrl(imageUrl) ? imageUrl :
                                    ImageDownloader.Scheme.FILE.wrap(imageUrl);

        options.configure(imageUrl);
        ImageLoader.getInstance().loadImage(url, options.getTargetSize(), options.build(), options);
	}

	public static void preloadResource(int resId) {
		if (resId == 0) {
			return;
		}

		if (!bitmapCache.containsKey(resId)) {
			Bitmap decoded = BitmapFactory.decodeResource(QinJianApplication.getInstance().getResources(), resId);
			if (null != decoded) {
				bitmapCache.put(resId, decoded);
			}
		}
	}

	/**
	 * 控制下载队列的状态
	 */
	public static void setPaused(boolean pauseWork) {
		Logger.d("WithU", "setPauseWork pauseWork:" + pauseWork);
		if (pauseWork) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	public static void setDefaultSize(int w, int h) {
		defaultWidth = w;
		defaultHeight = h;
	}
}
