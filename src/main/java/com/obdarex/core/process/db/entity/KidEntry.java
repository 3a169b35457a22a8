package com.obdarex.core.process.db.entity;

/**
 * Kid entry (type 5) of a feed message.
 */
public class KidEntry extends FeedEntry {
}
