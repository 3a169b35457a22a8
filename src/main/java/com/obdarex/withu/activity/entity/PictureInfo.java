/*
 * Serializable description of one picture: file and thumbnail paths, byte size, width, height,
 * orientation, and its position within a total. equals and hashCode use the same fields (class
 * name, width, height, path and size), so equal objects hash alike. thumbnailPath, orientation,
 * position and total play no part in equality.
 */
package com.obdarex.withu.activity.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class PictureInfo
        implements Serializable {
    private int height;
    private String orientation;
    private String path;
    private int position;
    private int size;
    private String thumbnailPath;
    private int total;
    private int width;

    public int getWidth() {
        return this.width;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return this.size;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPath() {
        return this.path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getOrientation() {
        return this.orientation;
    }

    public int getPosition() {
        return this.position;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * Only "90", "180" and "270" become a rotation; null or any other orientation gives 0.
     */
    public int getRotation() {
        return TextUtils.equals(this.orientation, "90") || TextUtils.equals(this.orientation, "180") || TextUtils.equals(this.orientation, "270") ? Integer.valueOf(this.orientation).intValue() : 0;
    }

    public int hashCode() {
        int prime = 31;
        int result = 1;
        // getClassName is always "PictureInfo", so this term is the same for every instance, and
        // only the later fields tell objects apart.
        result = prime * result + getClassName().hashCode();
        result = prime * result + this.width;
        result = prime * result + this.height;
        result = prime * result + (this.path == null ? 0 : this.path.hashCode());
        return prime * result + this.size;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if ((obj != null) && (getClass() == obj.getClass())) {
            PictureInfo other = (PictureInfo) obj;
            if ((TextUtils.equals(getClassName(), other.getClassName())) && (this.width == other.width) && (this.height == other.height)) {
                // Paths match when both are null or when they are equal. Any mismatch returns
                // false at once; otherwise size decides the result.
                if (this.path == null) {
                    if (other.path != null) {
                        return result;
                    }
                } else if (!this.path.equals(other.path)) {
                    return result;
                }
                result = this.size == other.size;
            }
        }
        return result;
    }

    private String getClassName() {
        return PictureInfo.class.getSimpleName();
    }
}
