package com.obdarex.core.process.db.entity;

import java.util.List;

/**
 * Music entry (type 4) of a feed message; MessageExpander makes one SongEntry row per song.
 */
public class MusicEntry extends FeedEntry {
    private List<SongItem> songs;

    public List<SongItem> getSongs() {
        return songs;
    }
}
