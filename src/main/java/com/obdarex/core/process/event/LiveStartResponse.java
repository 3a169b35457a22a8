package com.obdarex.core.process.event;

//直播范围
public class LiveStartResponse extends ResponseEntity {
    /**
     * Both bounds start at 0, and start is not checked against end.
     */
    private long start;
    private long end;

    public LiveStartResponse() {
        super(1114116);
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
