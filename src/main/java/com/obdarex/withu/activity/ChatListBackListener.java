/*
 * Click handler that sends a tap to ChatListActivity.onBackPressed, leaving the back behaviour to
 * the activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

class ChatListBackListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListBackListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
