/*
 * On each animation frame, takes the animated float as a distance along the music anim view's
 * pathMeasure and moves animView to the point at that distance. Frames after animView is cleared
 * are skipped.
 */
package com.obdarex.withu.views;

import com.nineoldandroids.animation.ValueAnimator;

class PathPositionListener implements ValueAnimator.AnimatorUpdateListener {
    final FeedFlowMusicAnimView musicAnimView;

    PathPositionListener(FeedFlowMusicAnimView musicAnimView) {
        this.musicAnimView = musicAnimView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.musicAnimView.animView != null) {
            float dis = ((Float) animation.getAnimatedValue()).floatValue();
            // The tangent is not needed, so null is passed for it; pos receives x, then y.
            float[] pos = new float[2];
            this.musicAnimView.pathMeasure.getPosTan(dis, pos, null);
            this.musicAnimView.animView.setX(pos[0]);
            this.musicAnimView.animView.setY(pos[1]);
        }
    }
}
