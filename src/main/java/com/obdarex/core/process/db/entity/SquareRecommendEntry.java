package com.obdarex.core.process.db.entity;

/**
 * Square recommendation row of a feed (view type -16).
 */
public class SquareRecommendEntry extends FeedEntry {
}
