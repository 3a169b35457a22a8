package com.obdarex.core.process.db.entity;

/**
 * Square banner row of a feed (view type -20), shown from its sequence on.
 */
public class SquareBannerEntry extends FeedEntry {
    private long sequence;

    public long getSequence() {
        return sequence;
    }
}
