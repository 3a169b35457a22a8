/*
 * Reports a share request's outcome and closes the share dialog.
 */
package com.obdarex.withu.util;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;

class ShareResultTask implements Runnable {

    final ResponseEntity response;
    final LiveShareDialog dialog;

    ShareResultTask(LiveShareDialog dialog, ResponseEntity response){
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void run() {
        // Result code 0 shows the success toast; any other code shows the response's result
        // message as an error. The dialog is cancelled either way.
        if (response.getResultCode() == 0) {
            ToastUtils.showToast(R.string.share_sucess_tips);
        } else {
            ToastUtils.showErrorToast(response.getResultMsg());
        }

        dialog.cancel();
    }
}
