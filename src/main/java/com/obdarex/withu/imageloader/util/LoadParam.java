/*
 * Per-request settings for the image loader that also act as its loading listener. The caller
 * fills the public fields, configure copies them into a DisplayImageOptions builder owned by this
 * param, and build produces the options. Subclasses change behaviour by overriding the processing
 * hooks, the cache key and the alternate URL. When a load completes, the downloaded file is copied
 * from the loader's disk cache to this param's own cache path, and the callback hears of each
 * stage with its exceptions caught and printed.
 */
package com.obdarex.withu.imageloader.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.storage.CachePathHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;

/**
 * 存放网络图片load部分的参数
 *
 */
public class LoadParam implements ImageLoadingListener {
    /**
     * 是否在内存中缓存
     */
    public boolean cacheInMemory = true;

    /**
     * 缩略图尺寸
     */
    public int thumbSize = 0;

    /**
     * 原图片数据源
     */
    protected String imageUri;

    /**
     * loading状态
     */
    public int loadingResId = 0;

    /**
     * 圆角大小
     */
    public int cornerRadius = 0;

    /**
     * 扩展精确值
     */
    public int exactWidth;
    /**
     * If either exact dimension is zero there is no target size, and getTargetSize returns null.
     */
    public int exactHeight;

    /**
     * 图片缓存格式: {@link Bitmap.CompressFormat};
     */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public boolean autoRotate = false;

    /**
     * 是否仅供下载
     */
    public boolean onlyDownload = false;

    public String tag2;

    /**
     * Sent as the Feed-Flag header only when above zero; -1 means unset.
     */
    public int feedFlag = -1;

    public int errorResId = 0;

    /**
     * Both are computed on first use and then kept, so they reflect imageUri as it was at that
     * moment.
     */
    protected String memCacheKey;
    protected String diskCachePath;

    private String tag = LoadParam.class.getSimpleName();

    /**
     * RGB_565 unless getBitmapConfig sees PNG, which switches this field to ARGB_8888 for good.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    /**
     * The processors hold this param and call back into its preprocess and postprocess, so
     * subclass overrides run inside the loader.
     */
    private BitmapProcessor preProcessor = new PreProcessor(this);
    private BitmapProcessor postProcessor = new PostProcessor(this);

    public LoadCallback callback;

    /**
     * The library's display options are built from this builder (see build()).
     */
    private final DisplayImageOptions.Builder builder;

    public LoadParam() {
        builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true);
    }

    /**
     * Reads the builder as configure left it; calling build first yields only the constructor
     * defaults.
     */
    DisplayImageOptions build() {
        return builder.build();
    }

    /**
     * 具体数据提交前数据准备逻辑
     */
    void configure(String imageUrl) {
        imageUri = imageUrl;

        // Processors are only ever added, never removed, so a reused param keeps one that was set
        // earlier.
        if (needsPreProcess()) {
            builder.preProcessor(preProcessor);
        }

        if (needsPostProcess()) {
            builder.postProcessor(postProcessor);
        }

        builder.bitmapConfig(getBitmapConfig());
        builder.showImageOnLoading(loadingResId);
        // Download-only loads skip the memory cache even when cacheInMemory is true.
        builder.cacheInMemory(cacheInMemory && !onlyDownload);

        // Disk caching is on only for server path, http, https and map sources; local files,
        // assets and media ids are read directly.
        if (!UrlUtils.isServerPath(imageUrl) && !UrlUtils.isHttpUrl(imageUrl) && !UrlUtils.isHttpsUrl(imageUrl)
                && !UrlUtils.isMapUrl(imageUrl)) {
            builder.cacheOnDisk(false);
        } else {
            builder.cacheOnDisk(true);
        }

    }

    ImageSize getTargetSize() {
        return 0 != exactWidth && 0 != exactHeight ? new ImageSize(exactWidth, exactHeight) : null;
    }

    void setExtra(Object o) {
        builder.extraForDownloader(o);
    }

    protected boolean needsPreProcess() {
        return false;
    }

    protected boolean needsPostProcess() {
        return false;
    }

    /**
     * 处理原始图片 如模糊等操作
     */
    protected Bitmap preprocess(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * 处理目标图片
     */
    protected Bitmap postprocess(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * bitmap格式
     */
    public Bitmap.Config getBitmapConfig() {
        if (compressFormat == Bitmap.CompressFormat.PNG) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        return bitmapConfig;
    }

    /**
     * 内存缓存标识
     */
    public String getMemCacheKey() {
        if (TextUtils.isEmpty(memCacheKey)) {
            StringBuilder builder = new StringBuilder();

            // Server paths add the thumb size, so each size gets its own key: a path with
            // thumbSize 200 is keyed as path_200.
            if (UrlUtils.isServerPath(imageUri)) {
                builder.append(imageUri).append("_").append(thumbSize);
            } else {
                builder.append(imageUri);
            }

            memCacheKey = builder.toString();
        }

        return memCacheKey;
    }

    /**
     * 磁盘缓存的文件名
     */
    public String getDiskCacheFilePath() {
        if (TextUtils.isEmpty(diskCachePath)) {
            if (UrlUtils.isServerPath(imageUri)) {
                diskCachePath = CachePathHelper.getImageCachePath(imageUri, this);
            } else {
                diskCachePath = CachePathHelper.getCachePath(imageUri);
            }
        }

        return diskCachePath;
    }

    /**
     * 地图等类型加载时使用的http url链接
     */
    public String getAlternateUrl() {
        return null;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Callback exceptions are caught so they never propagate into the loader's task.
        if (null != callback) {
            try {
                callback.onLoadStarted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (null != callback) {
          try {
              // Failure is reported through onLoadFailed(); there is no separate failure callback.
              callback.onLoadFailed();
          } catch (Exception e) {
              e.printStackTrace();
          }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The library keeps its disk cache under its own names; the file is copied to this
        // param's disk cache path, where the app looks for it, before the callback hears of it.
        File cached = ImageLoader.getInstance().getDiskCache().get(imageUri);
        // The parameter imageUri is the loader's resolved URI and finds the library's cache file.
        // The field this.imageUri is the original source, which names the app's cache path.
        if (null != cached && cached.exists() && null != this.imageUri) {
            String path = getDiskCacheFilePath();
            // An existing target file counts as already cached and is not copied again. A failed
            // copy skips onDiskCacheComplete, but onDone still fires.
            if (new File(path).exists() || FileUtils.copyFile(cached.getAbsolutePath(), path)) {
                onDiskCacheComplete(imageUri, path);
            }
        }
        if (null != callback) {
            try {
                callback.onDone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    public void onDiskCacheComplete(String imageUri, String diskCachePath) {
        if (null != callback) {
          try {
              callback.onDiskCacheReady(diskCachePath);
          } catch (Exception e) {
              e.printStackTrace();
          }
        }
    }

    public interface LoadCallback {
        void onLoadStarted();
        void onLoadFailed();
        void onDone();
        void onDiskCacheReady(String diskCachePath);
    }
}
