/*
 * Slides the target view upward by target.startValue pixels over target.endValue milliseconds. It
 * keeps the end position with fill-after, then HideAnimationListener hides the view.
 */
package com.obdarex.withu.util;

import android.view.animation.TranslateAnimation;

class HideViewRunnable implements Runnable {

    final AnimationEndListener target;

    HideViewRunnable(AnimationEndListener listener) {
        this.target = listener;
    }

    @Override
    public void run() {
        // A null view makes the run do nothing.
        if (null != target.view) {
            TranslateAnimation endAnimation = new TranslateAnimation(0f, 0f, 0f, -1f * target.startValue);
            endAnimation.setDuration(target.endValue);
            endAnimation.setFillAfter(true);
            endAnimation.setAnimationListener(new HideAnimationListener(this));
            target.view.startAnimation(endAnimation);
        }
    }
}
