package com.obdarex.core.process.event;

//时间范围
public class AdminGrantResponse extends ResponseEntity {
    /**
     * Both bounds are 0 until set; nothing here checks that start is not after end.
     */
    private long start;
    private long end;

    public AdminGrantResponse() {
        super(4136);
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
