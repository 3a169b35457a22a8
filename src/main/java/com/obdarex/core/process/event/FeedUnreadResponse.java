package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

public class FeedUnreadResponse extends ResponseEntity {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * All three maps are null until their setters run. Unlike FeedPublishResponse.groupNewsIds, nothing
     * is created by default.
     */
    private LongSparseArray<Long> firstMap;
    private LongSparseArray<Long> secondMap;
    private LongSparseArray<Long> thirdMap;

    /**
     * The getters return the stored maps themselves, not copies.
     */
    public LongSparseArray<Long> getFirstMap() {
        return firstMap;
    }

    public void setFirstMap(LongSparseArray<Long> firstMap) {
        this.firstMap = firstMap;
    }

    public LongSparseArray<Long> getThirdMap() {
        return thirdMap;
    }

    public void setThirdMap(LongSparseArray<Long> thirdMap) {
        this.thirdMap = thirdMap;
    }

    public LongSparseArray<Long> getSecondMap() {
        return secondMap;
    }

    public void setSecondMap(LongSparseArray<Long> secondMap) {
        this.secondMap = secondMap;
    }

    public FeedUnreadResponse() {
        super(61458);
    }
}
