/*
 * Share result event for event id 61459 holding a news id and a shared news id. Both have setters
 * only, with no getters.
 */
package com.obdarex.core.process.event;

public class FeedShareResponse extends ResponseEntity {
    private long newsId;
    private long sharedNewsId;

    public void setNewsId(long newsId2) {
        newsId = newsId2;
    }

    public void setSharedNewsId(long sharedNewsId2) {
        sharedNewsId = sharedNewsId2;
    }

    public FeedShareResponse() {
        super(61459);
    }
}
