package com.obdarex.withu.views;

import android.media.MediaPlayer;

import com.obdarex.core.util.Logger;

/**
 * Logs the new video dimensions and passes them to the layout so it can resize the video view.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final CustomPictureVideoLayout layout;

    VideoSizeListener(CustomPictureVideoLayout customPictureVideoLayout) {
        layout = customPictureVideoLayout;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.info(layout.tag, "视频大小：" + width + "=====" + height);
        layout.resizeVideo(width, height);
    }
}
