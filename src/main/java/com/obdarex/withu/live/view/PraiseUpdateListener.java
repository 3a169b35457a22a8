/*
 * Copies each animation frame into the praise item stored under the listener's launch-time key.
 */
package com.obdarex.withu.live.view;

import android.animation.ValueAnimator;

class PraiseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PraiseCountDownTimer timer;
    final long timestamp;

    PraiseUpdateListener(PraiseCountDownTimer countDownTimer, long time){
        timer = countDownTimer;
        timestamp = time;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animator holds one named property, so only that lookup is non-null, and
        // getAnimatedValue returns its value. For example, the scaleX animator at half time yields
        // 0.55 for scaleX alone. Both alpha animators write to alpha.
        Object x = animation.getAnimatedValue("x");
        Object y = animation.getAnimatedValue("y");
        Object scaleX = animation.getAnimatedValue("scaleX");
        Object scaleY = animation.getAnimatedValue("scaleY");
        Object alpha = animation.getAnimatedValue("alpha");

        LiveChatPraiseView.PraiseItem item = timer.praiseView.activePraises.get(timestamp);
        // The item is missing after clearAll or after the end listener has run; the frame is then
        // dropped.
        if (item == null) {
            return;
        }
        item.x = x == null ? item.x : ((float)animation.getAnimatedValue());
        item.y = y == null ? item.y : ((float)animation.getAnimatedValue());
        item.scaleX = scaleX == null ? item.scaleX : ((float)animation.getAnimatedValue());
        item.scaleY = scaleY == null ? item.scaleY : ((float)animation.getAnimatedValue());
        item.alpha = alpha == null ? item.alpha : ((float)animation.getAnimatedValue());
    }
}
