package com.obdarex.withu.views.chat;

import android.view.View;

import com.obdarex.withu.activity.GroupUserInfoActivity;

/**
 * Tap on a sender's avatar opens that member's card in the message's group.
 */
class AvatarClickListener implements View.OnClickListener {

    final ChatListBaseItemLayout layout;

    AvatarClickListener(ChatListBaseItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        GroupUserInfoActivity.showUserInfo(layout.getContext(), layout.message.getCreatorUid(), layout.message.getGid());
    }
}
