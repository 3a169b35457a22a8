/*
 * Report result event for event id 61463. Callers can read the int status, and the request id can
 * be set but has no getter here.
 */
package com.obdarex.core.process.event;

public class FeedReportResponse extends ResponseEntity {
    private long requestId;
    private int status;

    public FeedReportResponse() {
        super(61463);
    }

    public void setRequestId(long id) {
        requestId = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status2) {
        status = status2;
    }
}
