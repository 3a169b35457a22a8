package com.obdarex.core.process.event;

//申请公开结果
public class ApplyPublicResponse extends ResponseEntity {
    /**
     * Both fields start at zero, so an unset event reads as groupId 0 with status 0.
     */
    private long groupId;
    private int status;

    public ApplyPublicResponse() {
        super(4127);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
