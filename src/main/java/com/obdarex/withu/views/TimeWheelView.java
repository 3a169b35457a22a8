/*
 * Builds three equal-width wheels side by side: half of day, hour 1 to 12 and minute 0 to 59. One
 * change listener object is shared by all three wheels. updateTime converts the wheels' current
 * items into hourOfDay (0 to 23) and minute, which the getters return. It runs once at the end of
 * construction, so the getters hold the starting position before any change.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdarex.qinjian.views.datetime.wheelview.NumericWheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

import java.text.DateFormatSymbols;

/**
 * Three wheels that pick a time of day: morning or afternoon, hour 1 to 12, minute 0 to 59.
 */
public class TimeWheelView extends LinearLayout {

    /** The morning and afternoon labels of the half-day wheel. */
    final String[] labels = new DateFormatSymbols().getAmPmStrings();

    private final WheelView halfDayWheel;
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    /**
     * Cached result of updateTime; the getters return this value, not the wheels' current state.
     */
    private int hourOfDay;
    private int minute;

    public TimeWheelView(Context context) {
        this(context, null);
    }

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        halfDayWheel = new WheelView(context);
        halfDayWheel.setAdapter(new TimeWheelAdapter(this));
        hourWheel = new WheelView(context);
        // Item index 0 is hour 1, so an item index is always the shown hour minus one.
        hourWheel.setAdapter(new NumericWheelAdapter(1, 12, null));
        minuteWheel = new WheelView(context);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, null));
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(halfDayWheel, params);
        // Each wheel gets its own copy of the weighted params.
        addView(hourWheel, new LayoutParams(params));
        addView(minuteWheel, new LayoutParams(params));
        TimeWheelChangeListener listener = new TimeWheelChangeListener(this);
        halfDayWheel.addChangingListener(listener);
        hourWheel.addChangingListener(listener);
        minuteWheel.addChangingListener(listener);
        updateTime();
    }

    /** Works out the time of day from the three wheels. */
    void updateTime() {
        // Index + 1 is the shown hour, % 12 turns 12 into 0, and the second half-day item adds 12.
        // Hour 12 (index 11) in the first half gives 0; hour 3 (index 2) in the second half gives
        // 3 + 12 = 15.
        hourOfDay = (hourWheel.getCurrentItem() + 1) % 12 + halfDayWheel.getCurrentItem() * 12;
        minute = minuteWheel.getCurrentItem();
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }
}
