/*
 * Slides a view down into place from above.
 */
package com.obdarex.withu.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class SlideAnimationUtils {

    public static void slideIn(View view, final int height, int duration, final int safeBottom, final int maxWidth) {
        // Skips a null view or one that is already animating, so repeated calls do not restart the
        // slide.
        if (view != null && view.getAnimation() == null) {
            view.setVisibility(View.VISIBLE);
            // Moves on Y from -height to 0, starting one height above the layout position.
            // fillAfter keeps the final position, and the end listener receives height, safeBottom
            // and maxWidth.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(duration);
            translateAnimation.setAnimationListener(new AnimationEndListener(view, height, safeBottom, maxWidth ));
            view.startAnimation(translateAnimation);
        }
    }

}
