/*
 * Builds the app-wide Fresco pipeline configuration once and returns the same instance afterwards.
 * It pairs a bitmap cache sized from the heap limit with a disk cache on external storage and the
 * thread-pool network fetcher. getCacheDirectory builds a separate versioned path under the same
 * cache folder.
 */
package com.obdarex.withu.fresco;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.obdarex.withu.QinJianApplication;

import java.io.File;
import java.util.Locale;

public class FrescoConfig {
    private static ImagePipelineConfig config;
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the VM's maximum heap, such as 64 MiB for a 256 MiB heap. It is used as both
     * byte limits of the bitmap cache.
     */
    private static final int bitmapCacheSize = maxMemory / 4;

    public static ImagePipelineConfig getConfig(Context context) {
        // Built on the first call with that call's context; contexts passed to later calls are
        // ignored.
        if (config == null) {
            config = createConfig(context);
        }
        return config;
    }

    private static ImagePipelineConfig createConfig(Context context) {
        // Entry counts and the per-entry size are Integer.MAX_VALUE, so only the two byte limits
        // bound the cache.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(bitmapCacheSize, Integer.MAX_VALUE, bitmapCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new MemoryCacheParamsSupplier(bitmapCacheParams);
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
        configBuilder.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams);

        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(QinJianApplication.getInstance().getApplicationContext())
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
                .setBaseDirectoryName("imagepipeline_cache")
                .setMaxCacheSize(524288000L)
                .setMaxCacheSizeOnLowDiskSpace(314572800L)
                .setMaxCacheSizeOnVeryLowDiskSpace(157286400L)
                .setVersion(1)
                .build();
        configBuilder.setMainDiskCacheConfig(diskCacheConfig);
        configBuilder.setNetworkFetcher(new ThreadPoolNetworkFetcher());
        return configBuilder.build();
    }

    public static String getCacheDirectory() {
        // A null locale formats without localization; the result is v2.ols100.1.
        String version = String.format((Locale) null, "%s.ols%d.%d", new Object[]{"v2", Integer.valueOf(100), Integer.valueOf(1)});
        String directory = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "imagepipeline_cache" + File.separator + version + File.separator;
        File cacheDir = new File(directory);
        // mkdir creates only the last directory level, and the path string is returned whether or
        // not the directory exists.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return directory;
    }
}
