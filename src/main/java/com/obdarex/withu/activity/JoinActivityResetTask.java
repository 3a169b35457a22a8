package com.obdarex.withu.activity;

class JoinActivityResetTask implements Runnable {

    final JoinActivity activity;

    JoinActivityResetTask(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the network error (there is no response), then closes the loading dialog.
        activity.showResponseError(null);
        activity.dismissLoadingDialog();
    }
}
