/*
 * Bundles a hash string with three LongSparseArray<Long> maps under code 61458. Each map is set
 * and fetched as a whole, with no merging.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

public class FeedUnreadResponse extends ResponseEntity {

    /**
     * Null until setFeaturedHash runs, and stored and returned as given.
     */
    private String featuredHash;

    public String getFeaturedHash() {
        return featuredHash;
    }

    public void setFeaturedHash(String featuredHash) {
        this.featuredHash = featuredHash;
    }

    /**
     * All three maps are null until their setters run. Unlike FeedPublishResponse.groupNewsIds,
     * nothing is created by default.
     */
    private LongSparseArray<Long> totalCounts;
    /**
     * LongSparseArray.get returns null for a missing key, so unboxing a lookup straight into a
     * long throws NullPointerException.
     */
    private LongSparseArray<Long> notifyCounts;
    private LongSparseArray<Long> updateTimes;

    /**
     * The getters return the stored maps themselves, not copies.
     */
    public LongSparseArray<Long> getTotalCounts() {
        return totalCounts;
    }

    /**
     * Replaces the whole map rather than merging into it, and passing null leaves the getter
     * returning null.
     */
    public void setTotalCounts(LongSparseArray<Long> totalCounts) {
        this.totalCounts = totalCounts;
    }

    public LongSparseArray<Long> getUpdateTimes() {
        return updateTimes;
    }

    public void setUpdateTimes(LongSparseArray<Long> updateTimes) {
        this.updateTimes = updateTimes;
    }

    public LongSparseArray<Long> getNotifyCounts() {
        return notifyCounts;
    }

    public void setNotifyCounts(LongSparseArray<Long> notifyCounts) {
        this.notifyCounts = notifyCounts;
    }

    public FeedUnreadResponse() {
        super(61458);
    }
}
