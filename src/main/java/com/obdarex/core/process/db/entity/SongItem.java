/*
 * Gives read-only access to one song: five private fields with getters and no setters, so nothing
 * in this class fills them; SongEntry has a setter for each.
 */
package com.obdarex.core.process.db.entity;

/**
 * One song of a MusicEntry.
 */
public class SongItem {
    private long songId;
    private String songName;
    private String singer;
    private String songUrl;
    private String coverUrl;

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
