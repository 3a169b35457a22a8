/*
 * Applies each animated value to the music bar as equal x and y scale; the cast fails unless the
 * animator produces Float values.
 */
package com.obdarex.withu.fragment;

import com.nineoldandroids.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FeedFlowFragment fragment;

    ScaleUpdateListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        fragment.musicPlayBottomView.setScaleX(scale);
        fragment.musicPlayBottomView.setScaleY(scale);
    }
}
