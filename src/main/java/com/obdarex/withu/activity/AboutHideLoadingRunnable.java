/*
 * Task that, each time it runs, dismisses the loading dialog of the about screen it was given.
 */
package com.obdarex.withu.activity;

class AboutHideLoadingRunnable implements Runnable {
    final AboutActivity activity;

    AboutHideLoadingRunnable(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
    }
}
