/*
 * Groups the items of one photo upload with the group and album they go into.
 */
package com.obdarex.withu.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos uploaded together into one album of a group.
 */
public class UploadBatch {
    private long gid;
    private long albumId;
    private List<UploadItem> items = new ArrayList<>();

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public List<UploadItem> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, not a copy; the field starts as an empty list.
     */
    public void setItems(List<UploadItem> items) {
        this.items = items;
    }
}
