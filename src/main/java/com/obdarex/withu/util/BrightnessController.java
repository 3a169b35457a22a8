package com.obdarex.withu.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps an activity's screen at full brightness while it is open and puts the brightness it had
 * back afterwards. Only the activity's window is changed, not the system setting.
 */
public class BrightnessController {
    private final Activity activity;
    private float savedBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    public BrightnessController(Activity activity) {
        this.activity = activity;
    }

    public void saveAndApplyFullBrightness() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        savedBrightness = params.screenBrightness;
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(params);
    }

    public void restoreSettings() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = savedBrightness;
        activity.getWindow().setAttributes(params);
    }
}
