package com.obdarex.core.process.event;

//序列号范围
public class AdminRevokeResponse extends ResponseEntity {
    /**
     * Bounds default to 0; no ordering between start and end is enforced here.
     */
    private long start;
    private long end;

    public AdminRevokeResponse() {
        super(4137);
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
