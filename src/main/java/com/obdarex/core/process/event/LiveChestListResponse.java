package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.LiveInfo;

import java.util.List;

//直播列表：时间分类
public class LiveChestListResponse extends ResponseEntity {
    /**
     * items and pending are two separate lists of the same type, and time is set on its own. All
     * are returned as held, not copied.
     */
    private List<LiveInfo> items;
    private List<LiveInfo> pending;
    private long time;

    public LiveChestListResponse() {
        super(1114119);
    }

    public List<LiveInfo> getItems() {
        return items;
    }

    public void setItems(List<LiveInfo> items) {
        this.items = items;
    }

    public List<LiveInfo> getPending() {
        return pending;
    }

    public void setPending(List<LiveInfo> pending) {
        this.pending = pending;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
