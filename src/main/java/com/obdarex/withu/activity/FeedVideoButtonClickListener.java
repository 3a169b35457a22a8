/*
 * Routes clicks on the video recording screen by view id. Cancel finishes the activity, and switch
 * camera asks the recorder to switch, passing the preview view's surface texture. Other ids do
 * nothing.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;

class FeedVideoButtonClickListener implements View.OnClickListener {
  final FeedVideoActivity activity;
  
  FeedVideoButtonClickListener(FeedVideoActivity activity){
    this.activity = activity;
  }
  
  public void onClick(View v) {
    if (v.getId() == R.id.feed_video_button_cancel) {
      activity.finish();
    } else if (v.getId() == R.id.feed_video_button_switch_camera) {
      activity.recorder.switchCamera(activity, activity.previewView.getSurfaceTexture());
    }
  }
}
