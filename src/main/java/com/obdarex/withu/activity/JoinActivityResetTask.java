package com.obdarex.withu.activity;

class JoinActivityResetTask implements Runnable {

    final JoinActivity activity;

    JoinActivityResetTask(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Resets state with a null argument, then closes the loading dialog.
        JoinActivity.resetState(activity, null);
        activity.dismissLoadingDialog();
    }
}
