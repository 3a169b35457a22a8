/*
 * Closes the loading dialog and shows the network error prompt on CreateUserActivity; because it
 * touches the dialog and a toast, it is meant to run on the UI thread.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Runnable that handles network error during user creation.
 */
class CreateUserNetErrorTask implements Runnable {
    final CreateUserActivity activity;

    CreateUserNetErrorTask(CreateUserActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.dismissLoadingDialog();
        ToastUtils.showPrompt(AppUtils.getStringRes(R.string.error_neterror));
    }
}
