package com.obdarex.withu.views.chat;

import android.view.View;

/**
 * A message that burns after reading still hides its content, so a long press on it is taken
 * and opens no menu (no copy of unread content).
 */
class LongReadLongClickListener implements View.OnLongClickListener {

    final ChatListBaseLongReadLayout layout;

    LongReadLongClickListener(ChatListBaseLongReadLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
