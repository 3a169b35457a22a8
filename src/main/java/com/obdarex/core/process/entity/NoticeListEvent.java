package com.obdarex.core.process.entity;

import com.obdarex.core.process.db.entity.NoticeEntity;
import com.obdarex.core.process.event.ResponseEntity;

import java.util.List;

/**
 * The feed notices of one group, event 61456. type echoes the type of the request.
 */
public class NoticeListEvent extends ResponseEntity {
    private long gid;
    private int type;
    private List<NoticeEntity> noticeList;

    public NoticeListEvent() {
        super(61456);
    }

    public long getGid() {
        return gid;
    }

    public int getType() {
        return type;
    }

    public List<NoticeEntity> getNoticeList() {
        return noticeList;
    }
}
