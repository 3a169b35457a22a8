package com.obdarex.core.process.db.entity;

/**
 * Video row of a feed message that shares a video.
 */
public class FeedVideoEntry extends FeedEntry {
    private long videoDuration;
    private String videoUrl;

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
