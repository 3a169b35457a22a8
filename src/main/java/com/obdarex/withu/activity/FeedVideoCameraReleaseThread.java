/*
 * When started, releases the activity recorder's camera on this separate thread rather than the
 * caller's.
 */
package com.obdarex.withu.activity;

class FeedVideoCameraReleaseThread extends Thread {

  final FeedVideoActivity activity;
  
  FeedVideoCameraReleaseThread(FeedVideoActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void run() {
    activity.recorder.releaseCamera();
  }
  
}
