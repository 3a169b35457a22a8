/*
 * Has the same shape as the grant result but is built with code 4137, and the two ids are plain
 * fields with no validation.
 */
package com.obdarex.core.process.event;

//撤销管理员结果
public class AdminRevokeResponse extends ResponseEntity {
    /**
     * Both ids default to 0.
     */
    private long uid;
    private long groupId;

    public AdminRevokeResponse() {
        super(4137);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
