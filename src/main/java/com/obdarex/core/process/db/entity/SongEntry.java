/*
 * Stores one song's id, name, singer, url and cover, mirroring SongItem's getters, plus the song
 * count and this song's index; the class offers setters only, so nothing here reads the values
 * back.
 */
package com.obdarex.core.process.db.entity;

/**
 * Row for one song of a music entry, with its index among the songCount songs.
 */
public class SongEntry extends FeedEntry {
    private long songId;
    private String songName;
    private String singer;
    private String songUrl;
    private String coverUrl;
    private int songCount;
    private int songIndex;

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    /**
     * Nothing here checks the index against songCount.
     */
    public void setSongIndex(int songIndex) {
        this.songIndex = songIndex;
    }
}
