/*
 * Download callback for the row's video file. When a successful download matches the video's
 * resolved URL, it stores the local path on the entity and the layout, replays the current play
 * state, starts playback and unregisters the download listener.
 */
package com.obdarex.withu.views.feed.flow;

import android.text.TextUtils;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.sdk.download.Downloader;
import com.obdarex.withu.album.AlbumManager;

class VideoShareCallback
    implements Downloader.Callback
{
    final FeedFlowVideoItemLayout layout;

    VideoShareCallback(FeedFlowVideoItemLayout feedflowvideoitemlayout)
    {
        super();
        layout = feedflowvideoitemlayout;
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(Downloader.Task task, String s, int i)
    {
    }

    @Override
    public void onFinish(Downloader.Task task, boolean flag, String s, String s1)
    {
        // Failed downloads, a null videoEntity and tasks for any other URL are ignored.
        if (flag && layout.videoEntity != null && TextUtils.equals(UrlUtils.resolveServerAddress(layout.videoEntity.getImgId()), task.getUrl()))
        {
            String s2 = task.getFilePath();
            layout.videoEntity.setTagNums(s2);
            layout.videoEntity.setExtraInfo(s2);
            layout.videoPath = s2;
            // Sending playState again reruns the state listener now that a local file exists.
            layout.eventListener.onEvent(layout.playState);
            layout.startPlayback();
            // Unregistering stops further callbacks for this URL reaching the row.
            AlbumManager.getInstance().getExecutor().removeListener(task.getUrl(), layout.downloadListener);
        }
    }
}
