package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.LiveInfo;

import java.util.List;

//直播列表：时间分类
public class LiveChestListResponse extends ResponseEntity {
    /**
     * items and playbacks are two separate lists of the same type, and groupId is set on its own.
     * All are returned as held, not copied.
     */
    private List<LiveInfo> items;
    private List<LiveInfo> playbacks;
    private long groupId;

    public LiveChestListResponse() {
        super(1114119);
    }

    public List<LiveInfo> getItems() {
        return items;
    }

    public void setItems(List<LiveInfo> items) {
        this.items = items;
    }

    public List<LiveInfo> getPlaybacks() {
        return playbacks;
    }

    public void setPlaybacks(List<LiveInfo> playbacks) {
        this.playbacks = playbacks;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
