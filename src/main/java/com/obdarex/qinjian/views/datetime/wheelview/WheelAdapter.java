package com.obdarex.qinjian.views.datetime.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    /** Length in characters of the longest item, for the wheel's width. */
    int getMaximumLength();
}
