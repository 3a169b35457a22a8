// Stand-in for the Xiami music SDK (not served by any registry): a song of the catalogue
// (com.xiami.sdk.XiamiSDK), with the address of its cover and of its listen file. Written from the
// app's callers.
package com.xiami.sdk.entities;

public class OnlineSong {

    /** Sound quality of a song asked for by id. */
    public enum Quality {
        L
    }

    private long songId;
    private String songName;
    private String singers;
    private String imageUrl;
    private String listenFile;

    public OnlineSong(long songId, String songName, String singers, String imageUrl, String listenFile) {
        this.songId = songId;
        this.songName = songName;
        this.singers = singers;
        this.imageUrl = imageUrl;
        this.listenFile = listenFile;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSingers() {
        return singers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getListenFile() {
        return listenFile;
    }
}
