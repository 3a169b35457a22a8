package com.obdarex.core.process.db.entity;

/**
 * Browse ranking row of a feed (view type -11).
 */
public class BrowseRankEntry extends FeedEntry {
}
