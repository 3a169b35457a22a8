package com.obdarex.withu.activity.callback;

/**
 * What the feed calendar asks of its screen. Months run from 1 to 12.
 */
public interface CalendarCallback {
    /** The month shown changed: its feeds are wanted. */
    void loadMonth(int year, int month);

    /** A day was tapped. */
    void onDaySelected(int year, int month, int day);
}
