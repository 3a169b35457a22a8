/*
 * Returns input focus to ChatListActivity's chat mode layout, and does nothing while that layout
 * is still null.
 */
package com.obdarex.withu.activity;

class ChatListFooterTask implements Runnable {

    final ChatListActivity activity;

    ChatListFooterTask(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.chatModeLayout != null) {
            activity.chatModeLayout.restoreInputFocus();
        }
    }
}
