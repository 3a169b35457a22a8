package com.obdarex.core.process.event;

/**
 * Code 4103. key has a setter only, while time can be read and set.
 */
public class CreateGroupResponse extends ResponseEntity {
    private String key;
    private long time;

    public CreateGroupResponse() {
        super(4103);
    }

    public void setKey(String value) {
        this.key = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
