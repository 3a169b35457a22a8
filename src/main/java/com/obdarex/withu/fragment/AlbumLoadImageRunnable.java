/*
 * Starts the album fragment's image load. A path naming an existing file goes straight to the
 * scale view; otherwise the URL goes to the image loader, with the fragment as its callback.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

import me.kaede.util.fresco.subscaleview.ImageSource;

class AlbumLoadImageRunnable implements Runnable {
    final AlbumFragment fragment;
    
    AlbumLoadImageRunnable(AlbumFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        LoadParam param = new LoadParam();
        // Builds a download-only request with no thumbnail and no memory caching; its result
        // reaches the fragment through the callback set next.
        param.thumbSize = 0;
        param.callback = fragment;
        param.cacheInMemory = false;
        param.onlyDownload = true;
        // Prefer the local file when it exists, otherwise download the image.
        if (!TextUtils.isEmpty(fragment.presenter.getImagePath()) && FileUtils.exists(fragment.presenter.getImagePath())) {
            fragment.mainView.setImage(ImageSource.uri(fragment.presenter.getImagePath()));
        } else {
            ImageLoaderHelper.loadImage(fragment.presenter.getImageUrl(), param);
        }
    }
}
