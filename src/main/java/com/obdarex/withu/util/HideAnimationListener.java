/*
 * Ends the hide animation started by HideViewRunnable: when the animation finishes, it sets the
 * target view to GONE and clears the animation left on it.
 */
package com.obdarex.withu.util;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final HideViewRunnable parent;

    HideAnimationListener(HideViewRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.target.view.setVisibility(View.GONE);
        parent.target.view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
