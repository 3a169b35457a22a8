/*
 * Ends a group-configuration request on UpdateGroupInfoActivity. The loading dialog is dismissed
 * whatever the outcome. A nonzero result code shows the server message as a toast.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

class UpdateGroupInfoTaskRunnable implements Runnable {

    final UpdateGroupInfoActivity activity;
    final ResponseEntity result;

    UpdateGroupInfoTaskRunnable(UpdateGroupInfoActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {

        activity.dismissLoadingDialog();
        if (result.getResultCode() == 0) {
            ConfigGroupResponse resource = (ConfigGroupResponse) result;
        } else {
            ToastUtils.showToastText(result.getResultMsg());
        }
    }
}
