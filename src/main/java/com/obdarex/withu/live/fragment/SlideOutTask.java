/*
 * Slides the listener's view up by offset pixels over 1000 ms, keeping the end position.
 * HideViewAnimationListener then hides the view.
 */
package com.obdarex.withu.live.fragment;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideOutTask implements Runnable {
    final SlideOutAnimationListener listener;

    SlideOutTask(SlideOutAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null view skips the animation and therefore the hide step too.
        if (listener.view != null) {
            // Only the y end value moves: with offset 120 the view travels from 0 to -120 pixels,
            // that is, upward.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -listener.offset);
            translateAnimation1.setDuration(1000);
            translateAnimation1.setFillAfter(true);
            translateAnimation1.setAnimationListener(new HideViewAnimationListener(this));
            listener.view.startAnimation(translateAnimation1);
        }
    }
}
