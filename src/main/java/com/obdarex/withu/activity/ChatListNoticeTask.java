/*
 * UI-thread follow-up to ChatListActionTask for a ProgressEvent: it passes the event's progress to
 * the message loader and shows the event's label as a notice.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.ProgressEvent;

class ChatListNoticeTask implements Runnable {

    final ChatListActionTask parent;

    ChatListNoticeTask(ChatListActionTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ProgressEvent event = (ProgressEvent) parent.action;
        parent.activity.messageLoader.updateProgress(event.getProgress());
        String notice = event.getLabel();
        // A null or empty label skips the notice, but the progress update above has already
        // happened.
        if (!TextUtils.isEmpty(notice)) {
            parent.activity.chatModeLayout.showNotice(notice);
        }
    }
}
