/*
 * Feeds a wheel a fixed list of two entries, taken from the time wheel view's labels array.
 */
package com.obdarex.withu.views;

import com.obdarex.qinjian.views.datetime.wheelview.WheelAdapter;

/**
 * Wheel adapter
 * 
 *
 */
class TimeWheelAdapter implements WheelAdapter {
    
    final TimeWheelView timeWheelView;
    
    TimeWheelAdapter(TimeWheelView timeWheelView) {
        this.timeWheelView = timeWheelView;
    }

    @Override
    public int getMaximumLength() {
        return 2;
    }

    @Override
    public int getItemsCount() {
        return 2;
    }

    @Override
    public String getItem(int index) {
        // index must be 0 or 1 to match getItemsCount, and labels must hold at least two entries.
        return timeWheelView.labels[index];
    }
}
