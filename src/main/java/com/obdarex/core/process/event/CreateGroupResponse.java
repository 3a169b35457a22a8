package com.obdarex.core.process.event;

/**
 * Code 4103. name has a setter only, while groupId can be read and set.
 */
public class CreateGroupResponse extends ResponseEntity {
    private String name;
    private long groupId;

    public CreateGroupResponse() {
        super(4103);
    }

    public void setName(String value) {
        this.name = value;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
