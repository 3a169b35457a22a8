package com.obdarex.withu.activity.callback;

/**
 * A list row that plays media: its list pauses it when the screen pauses and resumes it when the
 * screen resumes.
 */
public interface PausableItem {

    void resumeItem();

    void pauseItem();
}
