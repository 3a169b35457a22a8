package com.obdarex.withu.activity;

import android.view.View;

/**
 * The title's back icon does what the back key does on this screen.
 */
class GroupNoticBackListener implements View.OnClickListener {
    final GroupNoticActivity activity;

    GroupNoticBackListener(GroupNoticActivity groupNoticActivity) {
        this.activity = groupNoticActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
