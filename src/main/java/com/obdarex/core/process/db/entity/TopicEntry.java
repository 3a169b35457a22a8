package com.obdarex.core.process.db.entity;

/**
 * Topic row of a feed (view type -21).
 */
public class TopicEntry extends FeedEntry {
}
