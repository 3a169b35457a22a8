package com.obdarex.core.process.db.entity;

/**
 * Voice test entry (type 9) of a feed message.
 */
public class VoiceTestEntry extends FeedEntry {
}
