package com.obdarex.core.process.event;

//邀请用户结果
public class InviteUserResponse extends ResponseEntity {
    /**
     * uid and groupId are separate fields, both 0 until set.
     */
    private long uid;
    private long groupId;

    public InviteUserResponse() {
        super(4101);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
