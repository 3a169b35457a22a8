/*
 * Response event under message type 4128 holding a group id and a GroupInfo, each set by its own
 * setter with no check that they match.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupInfo;

//群信息
public class GroupUpdate extends ResponseEntity {
    private long groupId;
    private GroupInfo group;

    public GroupUpdate() {
        super(4128);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns the held object itself; null until setGroup runs.
     */
    public GroupInfo getGroup() {
        return group;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }
}
