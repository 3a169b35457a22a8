/*
 * Responds to pull gestures on the detail layout. Starting a pull scrolls to the pending reply or
 * the last item and sets needsRefresh. Releasing clears the reply position and the flag and resets
 * the input. A hit test tells the layout whether a touch lies above the input bar.
 */
package com.obdarex.withu.activity;

import android.view.MotionEvent;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.views.JyFeedDetailLayout;

class FeedDetailScrollListener implements JyFeedDetailLayout.OnPullListener {
    final FeedDetailActivity activity;

    FeedDetailScrollListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onRefreshStart() {
        // -1 means no pending reply; any value from 0 up is an adapter position to scroll to.
        if (this.activity.replyPosition > -1) {
            this.activity.layoutManager.smoothScrollToPosition(this.activity.recyclerView, null, this.activity.replyPosition);
        } else {
            this.activity.layoutManager.smoothScrollToPosition(this.activity.recyclerView, null, this.activity.layoutManager.getItemCount() - 1);
        }
        this.activity.needsRefresh = true;
    }

    @Override
    public void onPullCancel() {
    }

    @Override
    public void onTouchReleased() {
        this.activity.replyPosition = -1;
        this.activity.needsRefresh = false;
        this.activity.modeLayout.resetInput();
    }

    @Override
    public boolean isEventInHeader(MotionEvent ev) {
        int[] position = new int[2];
        this.activity.modeLayout.getLocationInWindow(position);
        // The bar's window y minus the status bar height is compared with the event y: a bar at
        // 1200 with a 60 px status bar gives 1140, so a touch at y 1000 is in the header and one
        // at 1150 is not.
        if (position[1] - QinJianApplication.getInstance().getStatusBarHeight() >= ev.getY()) {
            return true;
        }
        return false;
    }
}
