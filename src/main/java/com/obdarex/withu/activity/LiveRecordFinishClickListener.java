/*
 * Click handler that closes the recording activity without first calling exitLive.
 */
package com.obdarex.withu.activity;

import android.view.View;

class LiveRecordFinishClickListener implements View.OnClickListener {
  LiveRecordFinishClickListener(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }

  final LiveRecordActivity activity;
}
