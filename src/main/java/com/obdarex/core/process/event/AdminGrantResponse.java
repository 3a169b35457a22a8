/*
 * Carries a user id and a group id under code 4136, which every instance hands to the
 * ResponseEntity constructor.
 */
package com.obdarex.core.process.event;

//授予管理员结果
public class AdminGrantResponse extends ResponseEntity {
    /**
     * Both ids are 0 until set.
     */
    private long uid;
    private long groupId;

    public AdminGrantResponse() {
        super(4136);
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
