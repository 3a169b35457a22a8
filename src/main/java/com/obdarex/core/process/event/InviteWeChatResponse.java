package com.obdarex.core.process.event;

//微信邀请结果
public class InviteWeChatResponse extends ResponseEntity {
    private long groupId;
    /**
     * inviteStatus defaults to 0, so an unset inviteStatus cannot be told apart from a real 0.
     */
    private int inviteStatus;

    public InviteWeChatResponse() {
        super(4135);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }
}
