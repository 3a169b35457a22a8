/*
 * Handles the group creation reply on CreateGroupActivity. On a zero result code it shows a
 * success toast, opens FeedFlowActivity for the new group and closes the creation screen. On any
 * other code it shows the server message and the screen stays open.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.CreateGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

/**
 * Runnable that processes the result of group creation request.
 */
class CreateGroupResultTask implements Runnable {

    private final CreateGroupActivity activity;
    private final ResponseEntity result;

    CreateGroupResultTask(CreateGroupActivity activity, ResponseEntity result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Null and non-CreateGroupResponse results are ignored, so loading stays up for them.
        if (result != null && (result instanceof CreateGroupResponse)) {
            activity.dismissLoadingDialog();
            if (result.getResultCode() == 0) {
                CreateGroupResponse response = (CreateGroupResponse) result;
                ToastUtils.showToast(R.string.creategroup_success);
                // The new group's id is taken from the response, and type 0 is passed unchanged.
                FeedFlowActivity.startWithType(activity, response.getGroupId(), 0);
                activity.finish();
            } else {
                ToastUtils.showPrompt(result.getResultMsg());
            }
        }
    }
}
