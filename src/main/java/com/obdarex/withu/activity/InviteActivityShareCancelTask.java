/*
 * Runs on the UI thread when sharing is cancelled: shows the cancel toast and closes the loading
 * dialog that the invite flow left open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class InviteActivityShareCancelTask implements Runnable {

    final InviteActivityShareListener owner;

    InviteActivityShareCancelTask(InviteActivityShareListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.share_cancel);
        owner.activity.dismissLoadingDialog();
    }
}
