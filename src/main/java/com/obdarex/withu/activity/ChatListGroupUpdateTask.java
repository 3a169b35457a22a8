/*
 * Applies an updated GroupInfo to ChatListActivity's title bar on the UI thread, and acts only
 * when the chat's toType is 1.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.GroupInfo;

class ChatListGroupUpdateTask implements Runnable {

    final ChatListDataListener listener;
    final GroupInfo group;

    ChatListGroupUpdateTask(ChatListDataListener listener, GroupInfo group) {
        this.listener = listener;
        this.group = group;
    }

    @Override
    public void run() {
        // For type 1 the title shows the group name; chats of any other type keep their title
        // unchanged.
        if (listener.activity.toType == 1)
            listener.activity.titleLayout.setMiddleText(group.getName(), 0, null);
        // For that same type, invite mode 2 also hides the title's right buttons.
        if (listener.activity.toType == 1 && group.getInviteMode() == 2) {
            listener.activity.titleLayout.setRightContentVisible(false);
        }
    }
}
