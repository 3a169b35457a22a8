/*
 * Recomputes how many days the day wheel offers whenever the watched wheel changes, then tells the
 * DateWheelView its date changed. It reads the year from the new index, the month from monthWheel,
 * and compares the month against the long and short month lists.
 */
package com.obdarex.withu.views;

import com.obdarex.qinjian.views.datetime.wheelview.NumericWheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;
import com.obdarex.withu.R;

class DayCountWheelListener implements OnWheelChangedListener {
    final DateWheelView dateWheel;

    DayCountWheelListener(DateWheelView dateWheelView) {
        dateWheel = dateWheelView;
    }

    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // The wheel index is an offset from yearOffset. For example, index 5 with a yearOffset of
        // 1990 gives 1995.
        int n = newValue + DateWheelView.yearOffset;
        // Month items are 0-based, so +1 gives 1 to 12 as strings for the long and short month
        // lists.
        if (dateWheel.longMonths.contains(String.valueOf(dateWheel.monthWheel.getCurrentItem() + 1))) {
            // Months in the long list get days 1 to 31, and the day label string is the suffix on
            // each item.
            dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        } else if (dateWheel.shortMonths.contains(String.valueOf(dateWheel.monthWheel.getCurrentItem() + 1))) {
            dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        } else if ((n % 4 == 0 && n % 100 != 0) || n % 400 == 0) {
            // Reached only for a month in neither list. The Gregorian leap rule applies: 2000 is
            // divisible by 400 and gives 29, while 1900 is divisible by 100 but not 400 and falls
            // to 28.
            dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        } else {
            dateWheel.dayWheel.setAdapter(new NumericWheelAdapter(1, 28,
                    dateWheel.context.getResources().getString(R.string.update_birthday_day)));
        }
        // Called after the adapter is replaced, so listeners see a date built from the new day
        // range.
        dateWheel.onDateChanged();
    }
}
