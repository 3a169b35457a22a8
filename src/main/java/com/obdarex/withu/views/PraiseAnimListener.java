/*
 * Moves the view it was built with to each PointF the animator produces, setting x and y directly.
 * The animator's values must therefore be PointF, or the cast throws.
 */
package com.obdarex.withu.views;

import android.graphics.PointF;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class PraiseAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final FeedPraiseAnimView praiseAnimView;
    final View animView;

    PraiseAnimListener(FeedPraiseAnimView praiseAnimView, View view) {
        this.praiseAnimView = praiseAnimView;
        this.animView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF p = (PointF) animation.getAnimatedValue();
        this.animView.setX(p.x);
        this.animView.setY(p.y);
    }
}
