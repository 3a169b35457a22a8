// Stand-in for the Xiami music SDK (not served by any registry): a song of the online catalogue.
// The stand-in's catalogue is empty, so it hands out no song. Written from the app's callers.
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
}
