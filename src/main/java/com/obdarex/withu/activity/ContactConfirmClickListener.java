package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.GroupCommands;

import java.util.ArrayList;

/**
 * Click listener that sends the selected contacts and shows the loading indicator.
 */
class ContactConfirmClickListener implements View.OnClickListener {

    private final ContactActivity activity;

    ContactConfirmClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty or null selection does nothing and shows no loading indicator.
     */
    public void onClick(View view) {
        if (!activity.isDoubleClick(view)) {
            if (activity.selectedPhones != null && activity.selectedPhones.size() > 0) {
                // Mode 1 sends a group invite, so gid must be non-null there; unboxing a null gid
                // throws.
                if (activity.mode == 1) {
                    // Copies selectedPhones so later selection changes cannot alter the list being
                    // sent.
                    GroupCommands.sendGroupInviteMobiles(activity.gid.longValue(), new ArrayList(activity.selectedPhones));
                } else {
                    ContactSyncManager.requestMobileCheck(new ArrayList(activity.selectedPhones));
                }
                activity.showLoading();
            }
        }
    }
}
