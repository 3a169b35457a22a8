package com.obdarex.withu.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide-in of SlideAnimationUtils: after delay ms the view slides up by startValue px over
 * endValue ms and is hidden (HideViewRunnable).
 */
class AnimationEndListener implements Animation.AnimationListener {
    final View view;
    final int startValue;
    final int endValue;
    final int delay;

    AnimationEndListener(View view, int startValue, int endValue, int delay) {
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
        this.delay = delay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.postDelayed(new HideViewRunnable(this), delay);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
