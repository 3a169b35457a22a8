/*
 * Drives a countdown through a list of image resources. Each finished animation removes the next
 * id from the list and shows it. Once the list is empty, the view is hidden and the callback's
 * onFinish runs.
 */
package com.obdarex.withu.views;

import android.view.animation.Animation;

class CountDownAnimationListener
    implements
        android.view.animation.Animation.AnimationListener {

    CountDownAnimationListener(LiveCoverCountDownView view) {
        this.view = view;
    }

    public void onAnimationStart(Animation animation) {
        if (view.callback != null) {
            view.callback.onStart();
        }
    }

    public void onAnimationEnd(Animation animation) {
        if (!view.imageResIds.isEmpty()) {
            view.showImage(view.imageResIds.remove(0).intValue());
        } else {
            // 8 is View.GONE, hiding the view once the countdown is over.
            view.setVisibility(8);
            if (view.callback != null) {
                view.callback.onFinish();
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    final LiveCoverCountDownView view;
}
