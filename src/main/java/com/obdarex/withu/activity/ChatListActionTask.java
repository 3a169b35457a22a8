/*
 * Handles a ResponseEntity for ChatListActivity. Only ProgressEvent instances lead to work, which
 * is posted to the UI thread as a ChatListNoticeTask.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ProgressEvent;
import com.obdarex.core.process.event.ResponseEntity;

class ChatListActionTask implements Runnable {

    final ChatListActivity activity;
    final ResponseEntity action;

    ChatListActionTask(ChatListActivity activity, ResponseEntity action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        action.getResultCode();
        action.getResultMsg();
        // ChatListNoticeTask casts the action back to ProgressEvent, and this check is what makes
        // that cast hold.
        if (action instanceof ProgressEvent) {
            activity.runOnUiThread(new ChatListNoticeTask(this));
        }
    }
}
