package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupInfo;

//群记录
public class GroupRecord extends ResponseEntity {
    /**
     * groupId and group are set by separate calls and are not checked against each other.
     */
    private long groupId;
    private GroupInfo group;

    public GroupRecord() {
        super(4104);
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }
}
