/*
 * Chains a hide step after an animation on a view. When that animation ends, it posts a
 * SlideOutTask on the fragment's handler to run 3000 ms later. The view and offset are kept for
 * that task, which slides the view up by offset.
 */
package com.obdarex.withu.live.fragment;

import android.view.View;
import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {
    final LiveCoverRecordFragment fragment;
    final View view;
    final int offset;

    SlideOutAnimationListener(LiveCoverRecordFragment fragment, View view, int offset) {
        this.fragment = fragment;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.handler.postDelayed(new SlideOutTask(this), 3000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
