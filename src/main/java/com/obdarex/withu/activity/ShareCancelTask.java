/*
 * Runnable run after a cancelled share. It shows the cancel toast, closes the loading dialog and
 * cancels both action sheets.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ShareCancelTask implements Runnable {
    final ShareResultListener listener;


    ShareCancelTask(ShareResultListener shareResultListener) {
        this.listener = shareResultListener;
    }


    @Override
    public void run() {
        ToastUtils.showToast(R.string.share_cancel);
        this.listener.activity.dismissLoadingDialog();
        // Both sheets are cancelled only when errorDialog, the share-target sheet, exists, which
        // happens after a share was chosen from the menu.
        if (this.listener.activity.errorDialog != null) {
            this.listener.activity.errorDialog.cancel();
            this.listener.activity.menuDialog.cancel();
        }
    }
}
