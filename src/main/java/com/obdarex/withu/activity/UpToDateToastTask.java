package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Runnable that hides the loading indicator and shows the "already up to date" toast.
 */
class UpToDateToastTask implements Runnable {

    private final AboutUpgradeListener activity;

    UpToDateToastTask(AboutUpgradeListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loading indicator belongs to the listener's activity; it is hidden before the prompt
        // appears.
        activity.activity.dismissLoadingDialog();
        ToastUtils.showPrompt(AppUtils.getStringOrEmpty(R.string.update_is_newest));
    }
}
