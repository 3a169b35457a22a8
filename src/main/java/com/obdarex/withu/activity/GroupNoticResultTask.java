package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

/**
 * Runs on the UI thread with the answer to accepting or refusing a friend invite: a failure shows
 * the server's message. The list itself is refreshed through RelationListCache.
 */
class GroupNoticResultTask implements Runnable {
    final GroupNoticActivity activity;
    final ResponseEntity result;

    GroupNoticResultTask(GroupNoticActivity groupNoticActivity, ResponseEntity responseEntity) {
        this.activity = groupNoticActivity;
        this.result = responseEntity;
    }

    @Override
    public void run() {
        if (result != null && result.getResultCode() != 0) {
            ToastUtils.showToastText(result.getResultMsg());
        }
    }
}
