/*
 * Response event for event id 61448 holding a content id, an int status and a MomentComment. Until
 * set, they read 0, 0 and null.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.MomentComment;

public class ContentResponse extends ResponseEntity {
    private long contentId;
    private int status;
    private MomentComment content;

    public MomentComment getContent() {
        return content;
    }

    public void setContent(MomentComment content) {
        this.content = content;
    }

    /**
     * ResponseEntity starts resultCode at 0, so isSuccess reads true until setResultCode gives
     * another value.
     */
    public ContentResponse() {
        super(61448);
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
