/*
 * When the slide-out translation started by SlideOutTask ends, hides the animated view with GONE
 * and clears its animation.
 */
package com.obdarex.withu.live.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final SlideOutTask task;

    HideViewAnimationListener(SlideOutTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.listener.view.setVisibility(View.GONE);
        // Clearing the animation drops the fill-after transform, so the view is not left offset if
        // it is shown again.
        task.listener.view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
