/*
 * Passes each change of its wheel straight to the date wheel view's onDateChanged. Unlike
 * DayAdjustListener, it replaces no adapter.
 */
package com.obdarex.withu.views;

import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

class DayWheelListener implements OnWheelChangedListener {
    final DateWheelView dateWheelView;

    DayWheelListener(DateWheelView dateWheelView) {
        this.dateWheelView = dateWheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        this.dateWheelView.onDateChanged();
    }
}
