package com.obdarex.core.process.db.entity;

/**
 * One picture of a PhotoEntry.
 */
public class PhotoItem {
    private String url;

    public String getUrl() {
        return url;
    }
}
