package com.obdarex.core.process.event;

public class FeedDeleteResponse extends ResponseEntity {
    private long firstId;
    private long secondId;
    private int status;

    /**
     * Fixed event id 61446. FeedPraiseResponse has the same fields and differs only by its id.
     */
    public FeedDeleteResponse() {
        super(61446);
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId2) {
        firstId = firstId2;
    }

    public long getSecondId() {
        return secondId;
    }

    public void setSecondId(long secondId1) {
        secondId = secondId1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
