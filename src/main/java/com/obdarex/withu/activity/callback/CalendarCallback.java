package com.obdarex.withu.activity.callback;

/**
 * What the feed calendar reports: a day tapped and a month shown.
 */
public interface CalendarCallback {

    void onDaySelected(int year, int month, int day);

    void loadMonth(int year, int month);
}
