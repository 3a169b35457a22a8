/*
 * When the music view's animation ends, it hides the view and resets both scale factors to 1, so
 * the view shows at full size the next time it appears. The start, cancel and repeat callbacks do
 * nothing.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class FeedMomentAnimatorListener implements Animator.AnimatorListener {
    final FeedMomentFragment fragment;

    FeedMomentAnimatorListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        fragment.musicPlayView.setVisibility(View.INVISIBLE);
        fragment.musicPlayView.setScaleX(1.0f);
        fragment.musicPlayView.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
