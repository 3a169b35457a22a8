/*
 * Drives the praise view every 16 ms for 60 s and restarts itself when it finishes. Each tick
 * launches at most one queued praise and asks for a redraw while any praise is in flight.
 */
package com.obdarex.withu.live.view;

import android.os.CountDownTimer;

class PraiseCountDownTimer extends CountDownTimer {
    final LiveChatPraiseView praiseView;

    PraiseCountDownTimer(LiveChatPraiseView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        praiseView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!praiseView.isListEmpty(praiseView.pendingPraises)) {
            // The oldest item is registered under its launch time before its animation starts, so
            // the listeners that share the key can find it.
            LiveChatPraiseView.PraiseItem praiseItem = praiseView.pendingPraises.removeLast();
            long key = System.currentTimeMillis();
            praiseItem.startTime = key;
            praiseItem.x = praiseView.startX;
            praiseItem.y = praiseView.startY;
            praiseView.activePraises.put(key, praiseItem);
            praiseView.playPraiseAnimation(
                    new PraiseUpdateListener(this, key),
                    new PraiseEndListener(this, key),
                    praiseItem, praiseItem.drawableRes);
        }

        if (praiseView.activePraises != null && !praiseView.activePraises.isEmpty()) {
            praiseView.postInvalidate();
        }
    }

    @Override
    public void onFinish() {
        // Nulled so that startTimer builds a fresh timer.
        praiseView.timer.cancel();
        praiseView.timer = null;
        praiseView.startTimer();
    }
}
