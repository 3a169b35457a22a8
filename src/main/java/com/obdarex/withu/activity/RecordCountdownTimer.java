package com.obdarex.withu.activity;

import android.os.CountDownTimer;

class RecordCountdownTimer extends CountDownTimer{
  final FeedVideoActivity activity;
  RecordCountdownTimer(FeedVideoActivity activity, long millisInFuture, long countDownInterval){
    super(millisInFuture, countDownInterval);
    this.activity = activity;
  }

  /**
   * With 3500 ms left, (7000 - 3500) * 100 / 7000 = 50. The 7000 is fixed and not taken from
   * millisInFuture.
   */
  public void onTick(long millisUntilFinished) {
    // percent of the 7000 ms recording that has passed
    final int progress = (int) ((7000L - millisUntilFinished) * 100L / 7000L);
    activity.runOnUiThread(new RecordProgressUpdater(this, progress));
  }

  /**
   * When time runs out, the take is ended and kept.
   */
  public void onFinish() {
    activity.endRecording(true);
  }
}
