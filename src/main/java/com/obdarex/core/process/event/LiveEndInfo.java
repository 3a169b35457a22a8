/*
 * Response event carrying a live id, an int type and a JyLiveEnd. Each field defaults to 0 or null
 * and is set and read on its own, with no check tying the id to the JyLiveEnd.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveEnd;

//直播结束信息
public class LiveEndInfo extends ResponseEntity {
    private long liveId;
    private int type;
    private JyLiveEnd liveEnd;

    public LiveEndInfo() {
        super(1114117);
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JyLiveEnd getLiveEnd() {
        return liveEnd;
    }

    public void setLiveEnd(JyLiveEnd liveEnd) {
        this.liveEnd = liveEnd;
    }
}
