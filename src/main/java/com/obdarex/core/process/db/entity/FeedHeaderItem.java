package com.obdarex.core.process.db.entity;

/**
 * A header row at the top of a feed list; new feed items are inserted after the header rows.
 */
public class FeedHeaderItem extends FeedItem {
}
