package com.obdarex.core.process.event;

public class FeedPraiseResponse extends ResponseEntity {
    private long firstId;
    private long secondId;
    private int status;

    /**
     * Fixed event id 61447. Only this id tells it apart from FeedDeleteResponse.
     */
    public FeedPraiseResponse() {
        super(61447);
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
