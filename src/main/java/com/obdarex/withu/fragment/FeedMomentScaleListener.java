/*
 * Applies each animated value to the music view's X and Y scale together, so the view grows or
 * shrinks evenly.
 */
package com.obdarex.withu.fragment;

import com.nineoldandroids.animation.ValueAnimator;

class FeedMomentScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final FeedMomentFragment fragment;

    FeedMomentScaleListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type fails at this cast.
        float currentValue = (Float) animation.getAnimatedValue();
        fragment.musicPlayView.setScaleX(currentValue);
        fragment.musicPlayView.setScaleY(currentValue);
    }
}
