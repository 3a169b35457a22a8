package com.obdarex.core.process.event;

//id对
public class InviteUserResponse extends ResponseEntity {
    /**
     * uid and toUid are separate fields, both 0 until set.
     */
    private long uid;
    private long toUid;

    public InviteUserResponse() {
        super(4101);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }
}
