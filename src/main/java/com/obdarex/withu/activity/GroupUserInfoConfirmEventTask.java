/*
 * Routes one response entity to the activity callback that matches its runtime type: a group
 * config response, a user map response or a user info update response.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * Event handler for GroupUserInfoConfirmActivity.
 * Dispatches to handleResourceInfo, onGroupInfoLoaded, or handleItemInfo.
 */
class GroupUserInfoConfirmEventTask implements Runnable {

    final GroupUserInfoConfirmActivity activity;
    final ResponseEntity action;

    GroupUserInfoConfirmEventTask(GroupUserInfoConfirmActivity activity, ResponseEntity action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // Any other response type fails all three checks and is ignored without any callback.
        if (action instanceof com.obdarex.core.process.event.ConfigGroupResponse) {
            activity.onGroupUpdateResult(action);
        } else if (action instanceof com.obdarex.core.process.event.UserMapResponse) {
            activity.onGroupInfoLoaded(action);
        } else if (action instanceof com.obdarex.core.process.event.UserInfoUpdateResponse) {
            activity.onSelfUpdateResult(action);
        }
    }
}
