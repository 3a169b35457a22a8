package com.obdarex.core.process.db.entity;

/**
 * Video barrage entry (type 8) of a feed message.
 */
public class VideoBarrageEntry extends FeedEntry {
}
