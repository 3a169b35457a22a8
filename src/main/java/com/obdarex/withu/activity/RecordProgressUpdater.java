/*
 * UI-thread task that sets the activity's progress bar to the value RecordCountdownTimer computed
 * on a tick, e.g. 50 when 3500 ms remain.
 */
package com.obdarex.withu.activity;

class RecordProgressUpdater implements Runnable{
  final RecordCountdownTimer owner;
  final int progress;
  
  RecordProgressUpdater(RecordCountdownTimer owner, int progress){
    this.owner = owner;
    this.progress = progress;
  }

  public void run() {
    owner.activity.progressBar.setProgress(progress);
  }
}
