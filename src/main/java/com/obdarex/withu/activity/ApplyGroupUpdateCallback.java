/*
 * Cache listener that forwards each changed contact to ApplyGroupItemTask, which updates the role
 * adapter.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.SingleEntityCache;

class ApplyGroupUpdateCallback implements SingleEntityCache.EntityListener {
    final ApplyGroupActivity activity;

    ApplyGroupUpdateCallback(ApplyGroupActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onChanged(Contact item) {
        // The task is posted through runOnUiThread, so the adapter is changed on the UI thread.
        activity.activity.runOnUiThread(new ApplyGroupItemTask(this, item));
    }
}
