/*
 * Plain data holder for one media entry: a title, description, source and image URL set at
 * construction, an integer state, and an optional loaded bitmap, file and path that start as null.
 */
package com.obdarex.model;

import android.graphics.Bitmap;

import java.io.File;

public class MediaItem {
    String title;
    String description;
    String source;
    String imageUrl;
    /**
     * Defaults to 0 until setState is called.
     */
    int state;
    Bitmap bitmap = null;
    File file = null;
    /**
     * No setter exists for path, so outside this package getPath returns null unless code in the
     * same package assigns the field.
     */
    String path = null;

    /**
     * Public and not read or written by any method of this class.
     */
    public int imageSource;


    // getter & setter ---------------------------------------

    public MediaItem(String title, String description, String imageUrl, String source) {
        // Only these four fields are set here; state stays 0 and bitmap, file and path stay null.
        this.title = title;
        this.description = description;
        this.source = source;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * imageUrl can only be set through the constructor.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
