package com.obdarex.core.process.db.entity;

/**
 * Header row of a feed message: title, summary and content of the message.
 */
public class FeedHeaderEntry extends FeedEntry {
    private String title;
    private String summary;
    private String content;
    private int headerSource;
    private String linkUrl;
    private String extra;
    private String shareUrl;
    private String mood;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeaderSource(int headerSource) {
        this.headerSource = headerSource;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }
}
