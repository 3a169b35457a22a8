/*
 * Click handler that passes a tap to CommentNoticActivity.onBackPressed, so the activity's own
 * back behaviour applies.
 */
package com.obdarex.withu.activity;

import android.view.View;

class CommentNoticBackListener implements View.OnClickListener {

    final CommentNoticActivity activity;

    CommentNoticBackListener(CommentNoticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
