/*
 * On each frame, applies the animated float as equal x and y scale to the music anim view's
 * animView, so it grows or shrinks uniformly. Frames are skipped once animView is null, as after
 * the end listener clears it.
 */
package com.obdarex.withu.views;

import com.nineoldandroids.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FeedFlowMusicAnimView musicAnimView;

    ScaleUpdateListener(FeedFlowMusicAnimView musicAnimView) {
        this.musicAnimView = musicAnimView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.musicAnimView.animView != null) {
            float scale = ((Float) animation.getAnimatedValue()).floatValue();
            this.musicAnimView.animView.setScaleX(scale);
            this.musicAnimView.animView.setScaleY(scale);
        }
    }
}
