/*
 * Runnable that reports a feed share result. Success toasts a fixed message and failure toasts the
 * server's result message; either way the share screen then finishes.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.FeedShareResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ShareGroupResultTask implements Runnable {
    final ShareGroupActivity activity;
    final ResponseEntity entity;

    ShareGroupResultTask(ShareGroupActivity activity, ResponseEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        // Responses of any other type are ignored, and the screen stays open.
        if (entity instanceof FeedShareResponse) {
            if (entity.getResultCode() == 0) {
                ToastUtils.showToast(R.string.share_sucess_tips);
            } else {
                ToastUtils.showToast(entity.getResultMsg());
            }

            activity.finish();
        }

    }
}
