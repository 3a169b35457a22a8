/*
 * Handles a command response on the appoint screen. The loading dialog is dismissed first for any
 * result, even null, and only event 4122 is acted on.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

class GroupMasterResultRunnable implements Runnable {

    final ResponseEntity result;
    final GroupMasterAppointFragment fragment;

    GroupMasterResultRunnable(GroupMasterAppointFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        if (result != null) {
            switch (result.getEventId()) {
                case 4122:
                    // Result code 0 shows a success toast and closes the screen. Any other code
                    // shows the server message and clears the selection, so a member can be chosen
                    // again.
                    if (result.getResultCode() == 0 ) {
                        ToastUtils.showToast("委派成功");
                        fragment.hideKeyboardAndFinish();
                    } else {
                        ToastUtils.showError(result.getResultMsg());
                        fragment.adapter.clearSelection();
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
