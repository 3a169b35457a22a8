package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsSchedule;

import java.util.List;

/**
 * Members of one group under code 32769. Both fields have setters only in this class.
 */
public class MonthScheduleResponse extends ResponseEntity {
    private long groupId;
    private List<NewsSchedule> members;

    public MonthScheduleResponse() {
        super(32769);
    }

    public void setMembers(List<NewsSchedule> members) {
        this.members = members;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
