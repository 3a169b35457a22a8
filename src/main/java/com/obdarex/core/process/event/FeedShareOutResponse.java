/*
 * Holds a url and a shareAt string under code 61465, plus a news id and a feed type. Here feedType
 * is a long, while the other feed responses use an int.
 */
package com.obdarex.core.process.event;

/**
 * newsId and feedType have setters only. Only url and shareAt can be read back.
 */
public class FeedShareOutResponse extends ResponseEntity {
    private String url;
    private String shareAt;
    private long newsId;
    private long feedType;

    public void setNewsId(long newsId2) {
        newsId = newsId2;
    }

    public void setFeedType(long feedType2) {
        feedType = feedType2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url2) {
        url = url2;
    }

    public String getShareAt() {
        return shareAt;
    }

    public void setShareAt(String shareAt2) {
        shareAt = shareAt2;
    }

    public FeedShareOutResponse() {
        super(61465);
    }
}
