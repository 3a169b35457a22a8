/*
 * Switches the player screen to its ended state once end data for the stream is available.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.R;
import com.obdarex.withu.live.fragment.LivePlayFragment;

class LiveEndTask implements Runnable {
  LiveEndTask(LivePlayerActivity activity, JyLiveEnd end, JyLiveWatchStart start) {
    this.activity = activity;
    this.end = end;
    this.start = start;
  }

  @Override
  public void run() {
    // Cleared even when end is null, so the screen may turn off once the stream is over.
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    if (end != null) {
      // With a cover fragment present, the play fragment is marked ended and the cover dropped.
      // Otherwise the fragment back stack is popped and the preview image is reloaded in its
      // place.
      if (activity.playFragment != null && activity.playFragment.getCoverFragment() != null) {
        activity.playFragment.setState(LivePlayFragment.PlayState.END);
        activity.playFragment.getCoverFragment().dismissAllowingStateLoss();
      } else {
        activity.getSupportFragmentManager().popBackStack();
        activity.previewImage.setVisibility(View.VISIBLE);
        activity.loadPreviewImage();
      }

      // The end layout sits in a ViewStub that is inflated only while detailContainer is null;
      // later calls reuse the inflated view.
      if (activity.detailContainer == null) {
        ((ViewStub) activity.findViewById(R.id.end_vb)).inflate();
      }

      activity.detailContainer = (ViewGroup) activity.findViewById(R.id.end_layout);
      activity.showLiveSummary(start, end);
    }
  }

  final LivePlayerActivity activity;
  final JyLiveEnd end;
  final JyLiveWatchStart start;
}
