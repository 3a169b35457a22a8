package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;

import java.util.List;

//直播弹幕请求
public class LiveBrarragePullResponse extends ResponseEntity {
    /**
     * The paging inputs and the result list share one object. offset and count default to 0,
     * and brarrages stays null until set.
     */
    private long liveId;
    private long offset;
    private int count;
    private boolean partial;
    private List<JyLiveBrarrage> brarrages;

    public LiveBrarragePullResponse() {
        super(1114126);
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * partial defaults to false.
     */
    public boolean isPartial() {
        return partial;
    }

    public void setPartial(boolean partial) {
        this.partial = partial;
    }

    public List<JyLiveBrarrage> getBrarrages() {
        return brarrages;
    }

    public void setBrarrages(List<JyLiveBrarrage> brarrages) {
        this.brarrages = brarrages;
    }
}
