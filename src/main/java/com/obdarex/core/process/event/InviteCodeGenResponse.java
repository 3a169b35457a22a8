package com.obdarex.core.process.event;

//生成邀请码结果
public class InviteCodeGenResponse extends ResponseEntity {
    /**
     * All four fields default to 0 or null. deadline is a plain long, and no unit is enforced here.
     */
    private long groupId;
    private String inviteUrl;
    private long deadline;
    private int type;

    public InviteCodeGenResponse() {
        super(4133);
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
