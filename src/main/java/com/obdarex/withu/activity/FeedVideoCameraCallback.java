/*
 * Reacts to camera recorder events for FeedVideoActivity by writing into its fields and views. A
 * successful open while previewing sets the video size and the preview transform, and a failed
 * open shows a toast and finishes. A finished take goes to returnResult, recording switching off
 * shows an audio error toast, and the busy flag toggles the record button and the stop spinner.
 */
package com.obdarex.withu.activity;

import android.hardware.Camera;
import android.view.View;

import com.obdarex.analytics.camera.CameraStreamer.CameraEventListener;
import com.obdarex.analytics.camera.CameraStreamer.RecordInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class FeedVideoCameraCallback implements CameraEventListener {
  
  final FeedVideoActivity activity;
  
  FeedVideoCameraCallback(FeedVideoActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void onCameraOpened(Camera camera, int whichCamera, boolean result) {
    // Both the open result and the recorder's previewing state must hold; if either is false the
    // screen cannot show the camera, so it closes with a toast.
    if (result && activity.recorder.isPreviewing()) {
      Camera.Size size = activity.recorder.chooseOptimalPreviewSize(activity, camera);
      // Width and height are stored crossed: the size's height becomes videoWidth and its width
      // becomes videoHeight.
      activity.videoWidth = size.height;
      activity.videoHeight = size.width;
      int width = activity.screenWidth;
      // The display box is the full screen width, with its height scaled by aspectRatio; e.g. 1080
      // wide at ratio 1.5 gives 1620.0. applyTransform receives that box together with the crossed
      // video size.
      float height = width * activity.aspectRatio;
      activity.applyTransform(width, height, activity.videoWidth, activity.videoHeight);
    } else {
      ToastUtils.showResource(R.string.feed_video_record_camera_open_failed);
      activity.finish();
    }
  }

  @Override
  public void onRecordFinished(RecordInfo info) {
    // A null info is dropped without calling returnResult.
    if (info != null) {
      activity.returnResult(info);
    }
  }

  @Override
  public void onRecordStateChanged(boolean recording) {
    if (!recording) {
      ToastUtils.showResource(R.string.feed_video_record_audio_open_failed);
    }
  }

  @Override
  public void onBusyStateChanged(boolean busy) {
    // While busy, record taps are ignored and the stop progress is shown until the busy state
    // clears.
    if (busy) {
      activity.recordButton.setClickable(false);
      activity.stopProgress.setVisibility(View.VISIBLE);
    } else {
      activity.recordButton.setClickable(true);
      activity.stopProgress.setVisibility(View.GONE);
    }
  }
}
