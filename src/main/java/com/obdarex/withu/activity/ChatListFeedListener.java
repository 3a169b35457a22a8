/*
 * Click handler that opens FeedFlowActivity from ChatListActivity for the chat's group id gid,
 * with type 0.
 */
package com.obdarex.withu.activity;

import android.view.View;

class ChatListFeedListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListFeedListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FeedFlowActivity.startWithType(activity, activity.gid, 0);
    }
}
