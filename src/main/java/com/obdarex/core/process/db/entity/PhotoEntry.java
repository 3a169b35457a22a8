package com.obdarex.core.process.db.entity;

import java.util.List;

/**
 * Picture entry (type 2) of a feed message.
 */
public class PhotoEntry extends FeedEntry {
    private List<PhotoItem> pictures;

    public List<PhotoItem> getPictures() {
        return pictures;
    }
}
