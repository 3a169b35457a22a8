package com.obdarex.core.process.event;

//开始直播
public class LiveStartResponse extends ResponseEntity {
    /**
     * Both ids start at 0, and liveId is not checked against newsId.
     */
    private long liveId;
    private long newsId;

    public LiveStartResponse() {
        super(1114116);
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }
}
