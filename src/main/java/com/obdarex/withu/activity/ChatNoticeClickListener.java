/*
 * Click handler that forwards any tap to GroupSettingActivity.toggleChatNotice, ignoring which
 * view was clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class ChatNoticeClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    ChatNoticeClickListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.toggleChatNotice();
    }
}
