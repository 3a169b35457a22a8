package com.dortarix.vinnylive;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of a window: the watch screen shows the video at full brightness.
 */
public class LightnessControl {

    public static void setLightnessMax(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(params);
    }
}
