/*
 * On a month wheel change, gives the day wheel a 1-based range of 31, 30, 28 or 29 days for the
 * new month, then notifies the date wheel view through onDateChanged.
 */
package com.obdarex.withu.views;

import com.obdarex.qinjian.views.datetime.wheelview.NumericWheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;
import com.obdarex.withu.R;

class DayAdjustListener implements OnWheelChangedListener {
    final DateWheelView dateWheelView;

    DayAdjustListener(DateWheelView dateWheelView) {
        this.dateWheelView = dateWheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel positions start at 0, so position 0 maps to month 1 and position 11 to month 12.
        // The month is looked up as a string in longMonths and shortMonths.
        int newMonth = newValue + 1;
        if (this.dateWheelView.longMonths.contains(String.valueOf(newMonth))) {
            this.dateWheelView.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, this.dateWheelView.context.getResources().getString(R.string.update_birthday_day)));
        } else if (this.dateWheelView.shortMonths.contains(String.valueOf(newMonth))) {
            this.dateWheelView.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, this.dateWheelView.context.getResources().getString(R.string.update_birthday_day)));
        } else if ((this.dateWheelView.yearWheel.getCurrentItem() + DateWheelView.yearOffset) % 4 != 0 || !((this.dateWheelView.yearWheel.getCurrentItem() + DateWheelView.yearOffset) % 100 != 0 || (this.dateWheelView.yearWheel.getCurrentItem() + DateWheelView.yearOffset) % 400 == 0)) {
            this.dateWheelView.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, this.dateWheelView.context.getResources().getString(R.string.update_birthday_day)));
        } else {
            this.dateWheelView.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, this.dateWheelView.context.getResources().getString(R.string.update_birthday_day)));
        }
        // onDateChanged runs only after the day adapter has been replaced.
        this.dateWheelView.onDateChanged();
    }
}
