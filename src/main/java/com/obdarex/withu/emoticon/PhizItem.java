package com.obdarex.withu.emoticon;

import java.util.Comparator;

/**
 * One built-in emoticon: its image (an asset url and a drawable id), its code (what a message
 * carries), its name, its place in its group, and its size, in pixels when isPixelSize.
 */
public class PhizItem {
    /** Sorts items by order, ascending. */
    public static final Comparator ORDER_COMPARATOR = new PhizOrderComparator();

    private final String imageUrl;
    private final int resId;
    private final String code;
    private final String name;
    final int order;
    private final int width;
    private final int height;
    private final boolean pixelSize;

    public PhizItem(String imageUrl, int resId, String code, String name, int order, int width, int height,
            boolean pixelSize) {
        this.imageUrl = imageUrl;
        this.resId = resId;
        this.code = code;
        this.name = name;
        this.order = order;
        this.width = width;
        this.height = height;
        this.pixelSize = pixelSize;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getResId() {
        return resId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isPixelSize() {
        return pixelSize;
    }
}
