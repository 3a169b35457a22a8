package com.obdarex.core.process.event;

//统计信息
public class ApplyPublicResponse extends ResponseEntity {
    /**
     * Both fields start at zero, so an unset event reads as id 0 with count 0.
     */
    private long id;
    private int count;

    public ApplyPublicResponse() {
        super(4127);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
