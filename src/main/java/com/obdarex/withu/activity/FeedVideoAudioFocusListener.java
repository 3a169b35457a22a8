/*
 * Audio focus listener tied to a FeedVideoActivity; every focus change it receives is ignored, so
 * nothing on the recording screen reacts to it.
 */
package com.obdarex.withu.activity;

import android.media.AudioManager;

class FeedVideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

  final FeedVideoActivity activity;
  
  FeedVideoAudioFocusListener(FeedVideoActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void onAudioFocusChange(int focusChange) {
  }

}
