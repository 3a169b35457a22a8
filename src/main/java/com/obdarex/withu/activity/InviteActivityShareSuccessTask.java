/*
 * Runs on the UI thread when sharing succeeds: shows the success toast and closes the loading
 * dialog that the invite flow left open.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class InviteActivityShareSuccessTask implements Runnable {

    final InviteActivityShareListener owner;

    InviteActivityShareSuccessTask(InviteActivityShareListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.share_sucess_tips);
        owner.activity.dismissLoadingDialog();
    }
}
