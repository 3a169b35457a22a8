/*
 * Reports each new wheel position to the gender wheel view's listener through onGenderChanged,
 * passing the view itself. With no listener set, the change is dropped.
 */
package com.obdarex.withu.views;

import com.obdarex.qinjian.views.datetime.wheelview.OnWheelChangedListener;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;

class GenderChangeListener implements OnWheelChangedListener {
    final GenderWheelView genderWheelView;

    GenderChangeListener(GenderWheelView genderWheelView) {
        this.genderWheelView = genderWheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (this.genderWheelView.listener != null) {
            this.genderWheelView.listener.onGenderChanged(this.genderWheelView, newValue);
        }
    }
}
