/*
 * Drops a praise from the active map when its animator set ends, keyed by the item's launch time,
 * so onDraw stops painting it.
 */
package com.obdarex.withu.live.view;

import android.animation.Animator;

class PraiseEndListener extends LiveChatPraiseView.PraiseAnimatorListener {
    final PraiseCountDownTimer timer;
    final long timestamp;

    PraiseEndListener(PraiseCountDownTimer countDownTimer, long time){
        timer = countDownTimer;
        timestamp = time;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        timer.praiseView.activePraises.remove(timestamp);
    }
}
