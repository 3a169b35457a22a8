package com.obdarex.withu.views.chat;

import android.view.View;

/**
 * Long press on a message's content: the screen's item listener opens the message menu there.
 */
class ContentLongClickListener implements View.OnLongClickListener {

    final ChatListBaseItemLayout layout;

    ContentLongClickListener(ChatListBaseItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        layout.itemListener.onMessageAction(v, layout.contentView, layout.message);
        return true;
    }
}
