package com.obdarex.core.process.db.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Footer row of a feed message: counts, praising users, comments and a preview of the content.
 */
public class FeedFooterEntry extends FeedEntry {
    private int commentCount;
    private int praiseCount;
    private List<Long> praiseUsers;
    private long readCount;
    private long videoDuration;
    private String videoUrl;
    private String shareUrl;
    private List<CommentItem> comments = new ArrayList<CommentItem>();
    private String previewText;
    private String previewImage;

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseUsers(List<Long> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setPreviewText(String previewText) {
        this.previewText = previewText;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void addComment(CommentItem comment) {
        comments.add(comment);
    }
}
