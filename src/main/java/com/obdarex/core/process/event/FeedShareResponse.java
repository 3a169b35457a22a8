package com.obdarex.core.process.event;

/**
 * Both ids can be written but this class gives no way to read them.
 */
public class FeedShareResponse extends ResponseEntity {
    private long firstId;
    private long secondId;

    public void setFirstId(long firstId2) {
        firstId = firstId2;
    }

    public void setSecondId(long secondId2) {
        secondId = secondId2;
    }

    public FeedShareResponse() {
        super(61459);
    }
}
