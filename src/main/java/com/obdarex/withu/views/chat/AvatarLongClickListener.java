package com.obdarex.withu.views.chat;

import android.view.View;

/**
 * Long press on a sender's avatar opens the same message menu as the content, anchored at the
 * content.
 */
class AvatarLongClickListener implements View.OnLongClickListener {

    final ChatListBaseItemLayout layout;

    AvatarLongClickListener(ChatListBaseItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        if (layout.itemListener == null || layout.contentView == null) {
            return false;
        }
        layout.itemListener.onMessageAction(v, layout.contentView, layout.message);
        return true;
    }
}
