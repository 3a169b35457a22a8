/*
 * Runnable run after a failed share that shows the failure toast and closes the loading dialog.
 * Unlike the cancel and success tasks, it leaves both action sheets open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ShareFailedTask implements Runnable {
    final ShareResultListener listener;


    ShareFailedTask(ShareResultListener shareResultListener) {
        this.listener = shareResultListener;
    }


    @Override
    public void run() {
        ToastUtils.showToast(R.string.share_failed);
        this.listener.activity.dismissLoadingDialog();
    }
}
