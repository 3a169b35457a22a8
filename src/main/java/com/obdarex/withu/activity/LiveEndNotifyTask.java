/*
 * Shows the live summary on the UI thread, but only when the activity is not finishing, the result
 * code is 0 and end data arrived.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.JyLiveEnd;

class LiveEndNotifyTask implements Runnable {
  LiveEndNotifyTask(LivePlayerActivity activity, int i, JyLiveEnd end) {
    this.activity = activity;
    code = i;
    this.end = end;
  }
  @Override
  public void run() {
    if (!activity.isFinishing() && code == 0 && end != null) {
      activity.showLiveSummary(activity.watchInfo, end);
    }
  }

  final LivePlayerActivity activity;
  final int code;
  final JyLiveEnd end;
}
