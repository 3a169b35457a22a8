/*
 * Click handler that forwards any tap to GroupSettingActivity.toggleCommentNotice, ignoring which
 * view was clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class CommentNoticeClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;


    CommentNoticeClickListener(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.toggleCommentNotice();
    }
}
