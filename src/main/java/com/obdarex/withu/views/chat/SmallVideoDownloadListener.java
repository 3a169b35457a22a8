package com.obdarex.withu.views.chat;

import com.obdarex.sdk.download.Downloader;

/**
 * Download of a short video's file: once saved, the row plays it in the current play state.
 */
class SmallVideoDownloadListener implements Downloader.Callback {

    final ChatListBaseSmallVideoLayout layout;

    SmallVideoDownloadListener(ChatListBaseSmallVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgress(Downloader.Task task, String url, int progress) {
    }

    @Override
    public void onFinish(Downloader.Task task, boolean success, final String url, final String filePath) {
        if (!success) {
            return;
        }
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.videoPath = filePath;
                layout.onEvent(layout.playState);
            }
        });
    }
}
