package com.obdarex.withu.activity;

import android.widget.CompoundButton;

/**
 * The flash switch: its state is kept for the back camera (a camera switch restores it).
 */
class FlashCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CameraActivity activity;

    FlashCheckedChangeListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.flashOn = isChecked;
    }
}
