/*
 * End listener for the music view's scale animation. When the animation ends, the view is hidden
 * and its scale is restored.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Hides the music view and resets its scale when the animation ends.
 */
class TopicFlowAnimatorListener implements Animator.AnimatorListener {
    final TopicFlowFragment fragment;

    TopicFlowAnimatorListener(TopicFlowFragment f) {
        this.fragment = f;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Resetting both scales to 1 after hiding means the next time the view is shown, it
        // appears at full size rather than at the animation's final scale.
        fragment.musicPlayView.setVisibility(View.GONE);
        fragment.musicPlayView.setScaleX(1.0f);
        fragment.musicPlayView.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
