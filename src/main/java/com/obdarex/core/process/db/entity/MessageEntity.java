/*
 * Holds a message row with an id, title, URL, description, count, flag, duration and sort key. The
 * same fields also carry song data: the song setters store into id, description, count and flag. A
 * song is therefore read back through getId, getDescription, getCount and getFlag.
 */
package com.obdarex.core.process.db.entity;

public class MessageEntity extends FeedItem {

    private long id;
    private String title;
    private String url;
    private String description;

    private long updateTime3;
    private int count;
    private int flag;
    private long duration;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getSortKey and setSortKey read and write updateTime3.
     */
    @Override
    public long getSortKey() {
        return updateTime3;
    }

    @Override
    public void setSortKey(long updateTime3) {
        this.updateTime3 = updateTime3;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * A song row: the song id is held in id, the singer in description, the number of songs in
     * count and the song's index in flag.
     */
    public void setSongId(long songId) {
        // setSongId(42) followed by getId() returns 42. A later setId overwrites the song id,
        // since both use one field.
        setId(songId);
    }

    public void setSinger(String singer) {
        setDescription(singer);
    }

    public void setSongCount(int songCount) {
        setCount(songCount);
    }

    public void setSongIndex(int songIndex) {
        setFlag(songIndex);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
