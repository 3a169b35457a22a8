/*
 * Finishes the music bar's hide animation. When it ends, the bar becomes invisible and its scale
 * is reset to 1, so the next show starts at full size. A cancelled animation leaves the bar at
 * whatever scale it had reached.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideAnimatorListener implements Animator.AnimatorListener {

    final FeedFlowFragment fragment;

    HideAnimatorListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.musicPlayBottomView.setVisibility(View.INVISIBLE);
        fragment.musicPlayBottomView.setScaleX(1.0f);
        fragment.musicPlayBottomView.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
