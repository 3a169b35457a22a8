/*
 * Recomputes the time wheel view's time whenever any wheel this listener is attached to changes,
 * ignoring the old and new values passed in.
 */
package com.obdarex.withu.views;

import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

/**
 * Notifies the time wheel view when a wheel value changes.
 * 
 *
 */
class TimeWheelChangeListener implements OnWheelChangedListener {
    
    final TimeWheelView timeWheelView;
    
    TimeWheelChangeListener(TimeWheelView timeWheelView) {
        this.timeWheelView = timeWheelView;
    }
    
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        timeWheelView.updateTime();
    }
}
