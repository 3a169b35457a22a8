/*
 * Opens the bound message's image URL in PhotoViewActivity, reading layout.message at tap time, so
 * a reused row always opens the message it currently holds.
 */
package com.obdarex.withu.views.chat;

import android.view.View;

import com.obdarex.withu.activity.PhotoViewActivity;

/**
 * Tap on an animated picture opens it full screen.
 */
class PhizClickListener implements View.OnClickListener {

    final ChatListBasePhizLayout layout;

    PhizClickListener(ChatListBasePhizLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        PhotoViewActivity.start(layout.getContext(), layout.message.getImageUrl());
    }
}
