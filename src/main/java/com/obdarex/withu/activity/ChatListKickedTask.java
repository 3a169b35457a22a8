/*
 * Shows the group_kicked_current_group_message string as a toast, and changes nothing else on
 * ChatListActivity.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class ChatListKickedTask implements Runnable {

    final ChatListActivity activity;

    ChatListKickedTask(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.group_kicked_current_group_message);
    }
}
