/*
 * Runs on the UI thread when sharing fails: shows the failure toast and closes the loading dialog
 * that the invite flow left open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class InviteActivityShareFailTask implements Runnable {

    final InviteActivityShareListener owner;

    InviteActivityShareFailTask(InviteActivityShareListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.share_failed);
        owner.activity.dismissLoadingDialog();
    }
}
