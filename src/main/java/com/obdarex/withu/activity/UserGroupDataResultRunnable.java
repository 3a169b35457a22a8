/*
 * Forwards a group-configuration response to UserGroupDataActivity.handleModifyResult on whatever
 * thread runs it. Responses of any other type are dropped without feedback.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;

class UserGroupDataResultRunnable implements Runnable {

    final UserGroupDataActivity activity;
    final ResponseEntity result;

    UserGroupDataResultRunnable(UserGroupDataActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (result instanceof ConfigGroupResponse) {
            activity.handleModifyResult(result);
        }
    }
}
