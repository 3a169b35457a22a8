package com.dortarix.vinnylive;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, as the camera and playback views lay themselves out by it.
 */
public class GestureUtils {

    public static class Screen {
        public int widthPixels;
        public int heightPixels;
    }

    /**
     * A new Screen each call, so a caller may change its copy (the views take 40 px off the
     * height) without touching another's.
     */
    public static Screen getScreenPix(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Screen screen = new Screen();
        screen.widthPixels = metrics.widthPixels;
        screen.heightPixels = metrics.heightPixels;
        return screen;
    }
}
