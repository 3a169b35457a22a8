/*
 * Runnable for a failed SMS request: it shows the activity's error display without a response
 * entity, then closes the loading dialog.
 */
package com.obdarex.withu.activity;

import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class SendSmsFailureTask implements Runnable {
    final SendSmsActivity activity;

    SendSmsFailureTask(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The cast selects the ServerHttpResponseBaseEntity overload for the null argument.
        activity.showResultError((ServerHttpResponseBaseEntity) null);
        activity.dismissLoadingDialog();
    }
}
