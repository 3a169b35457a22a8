/*
 * When the music animation ends, removes every child of the music anim view, nulls its animView
 * and notifies its listener if one is set. Start, cancel and repeat events are ignored.
 */
package com.obdarex.withu.views;

import com.nineoldandroids.animation.Animator;

class MusicAnimEndListener implements Animator.AnimatorListener {
    final FeedFlowMusicAnimView musicAnimView;

    MusicAnimEndListener(FeedFlowMusicAnimView musicAnimView) {
        this.musicAnimView = musicAnimView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.musicAnimView.removeAllViews();
        // With animView null, the position and scale update listeners skip any later frames.
        this.musicAnimView.animView = null;
        if (this.musicAnimView.listener != null) {
            this.musicAnimView.listener.onAnimEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
