/*
 * Stores the newly loaded member map on ChatListActivity. For toType 2, it also retitles the chat
 * with the peer's display name.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.MessageTextUtils;

class ChatListUsersUpdateTask implements Runnable {

    final ChatListDataListener listener;
    final LongSparseArray users;

    ChatListUsersUpdateTask(ChatListDataListener listener, LongSparseArray users) {
        this.listener = listener;
        this.users = users;
    }

    @Override
    public void run() {
        listener.activity.userCache = users;
        // The title changes only when the map holds an entry for toId. The name is built together
        // with sessionInfo, which ChatListDataListener assigns when a group update arrives.
        if (listener.activity.toType == 2 && users.get(listener.activity.toId) != null){
            String nickName = MessageTextUtils.getDisplayName(listener.activity.sessionInfo, (UserInfo) users.get(listener.activity.toId));
            listener.activity.titleLayout.setMiddleText(nickName, 0, null);
        }
    }

}
