package com.obdarex.qinjian.views.datetime.wheelview;

/**
 * Hears when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
