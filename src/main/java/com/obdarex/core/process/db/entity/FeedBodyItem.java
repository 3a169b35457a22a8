package com.obdarex.core.process.db.entity;

/**
 * The body row of a feed detail; its options dialog acts on the feed it shows.
 */
public class FeedBodyItem extends FeedItem {
}
