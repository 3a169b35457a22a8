/*
 * Click handler that finishes the live player activity, whichever view it is attached to.
 */
package com.obdarex.withu.activity;

import android.view.View;

class LivePlayerFinishClickListener implements View.OnClickListener {
  LivePlayerFinishClickListener(LivePlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }

  final LivePlayerActivity activity;
}
