package com.obdarex.core.process.db.entity;

/**
 * Placeholder in feed data; it gives no row.
 */
public class PlaceholderEntry extends FeedEntry {
}
