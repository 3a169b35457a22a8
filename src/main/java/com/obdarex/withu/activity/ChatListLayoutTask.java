/*
 * Makes ChatListActivity's unread-message view be measured again and redrawn, by requesting a
 * layout pass and then invalidating it.
 */
package com.obdarex.withu.activity;

class ChatListLayoutTask implements Runnable {

    final ChatListActivity activity;

    ChatListLayoutTask(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.unReadMsgView.requestLayout();
        activity.unReadMsgView.invalidate();
    }
}
