package com.obdarex.withu.views.chat;

import android.view.View;

/**
 * Tap on the failed-send icon: the screen's item listener sends the message again.
 */
class SendStateClickListener implements View.OnClickListener {

    final ChatListBaseItemLayout layout;

    SendStateClickListener(ChatListBaseItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.itemListener != null) {
            layout.itemListener.onMessageClick(v, layout.message);
        }
    }
}
