/*
 * Cleans up after the preview image's fade-out: it hides the image, drops its animation and
 * bitmap, clears fadeOutAnimation and hides the status line.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.view.animation.Animation;

class LiveStatusAnimationListener implements Animation.AnimationListener {
  LiveStatusAnimationListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationStart(Animation animation) {}

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.previewImage.setVisibility(View.GONE);
    activity.previewImage.clearAnimation();
    // Passing null drops the bitmap, so the hidden view no longer holds the image.
    activity.previewImage.setImageBitmap(null);
    activity.fadeOutAnimation = null;
    activity.showMessage((String) null);
  }

  final LivePlayerActivity activity;
}
