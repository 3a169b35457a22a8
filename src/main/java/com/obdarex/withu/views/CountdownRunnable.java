/*
 * Counts the photo dialog's progress down, showing each value in the unread view, and dismisses
 * the dialog once progress is no longer above zero.
 */
package com.obdarex.withu.views;

import android.view.View;

class CountdownRunnable implements Runnable {
    final ChatPhotoDialog dialog;

    CountdownRunnable(ChatPhotoDialog chatPhotoDialog) {
        this.dialog = chatPhotoDialog;
    }

    @Override
    public void run() {
        // Each pass with progress above 0 shows the value, then decrements it. A progress of 3
        // displays 3, 2 and 1 on successive passes, and a pass at 0 dismisses.
        if (this.dialog.progress > 0) {
            this.dialog.unreadView.setVisibility(View.VISIBLE);
            this.dialog.burnTimeView.setVisibility(View.GONE);
            this.dialog.unreadView.setText(String.valueOf(this.dialog.progress));
            this.dialog.progress = this.dialog.progress - 1;
            this.dialog.handler.postDelayed(this.dialog.refreshTask, 1000);
            return;
        }
        // Pending refreshTask callbacks are cleared before dismissing, so no queued tick runs
        // against a closed dialog.
        this.dialog.handler.removeCallbacks(this.dialog.refreshTask);
        this.dialog.dismiss();
    }
}
