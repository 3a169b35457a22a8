/*
 * Dismisses the comment fragment on any touch event, including the first ACTION_DOWN. It returns
 * true, so the touched view does no further handling of that event.
 */
package com.obdarex.withu.fragment;

import android.view.MotionEvent;
import android.view.View;

class FeedCommentTouchListener implements View.OnTouchListener {
    final FeedFlowCommentFragment fragment;

    FeedCommentTouchListener(FeedFlowCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.fragment.dismiss();
        return true;
    }
}
