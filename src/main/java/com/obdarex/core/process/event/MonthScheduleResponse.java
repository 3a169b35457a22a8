package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsSchedule;

import java.util.List;

/**
 * Schedules of one month under code 32769. Both fields have setters only in this class.
 */
public class MonthScheduleResponse extends ResponseEntity {
    private long time;
    private List<NewsSchedule> schedules;

    public MonthScheduleResponse() {
        super(32769);
    }

    public void setSchedules(List<NewsSchedule> schedules) {
        this.schedules = schedules;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
