/*
 * Pauses the carousel's auto-scroll while the pager is touched and rearms it three seconds after
 * lift, keeping pull-to-refresh off only while a finger moves.
 */
package com.obdarex.withu.views.feed.world;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener{
    final WorldRecommendActivityItemLayout layout;

    ActivityTouchListener(WorldRecommendActivityItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                layout.handler.removeCallbacks(layout.autoScrollTask);
                layout.handler.postDelayed(layout.autoScrollTask, 3000);
                //还原下拉刷新的状态
                layout.refreshLayout.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                layout.refreshLayout.setEnabled(false);
                break;
            default:
                // Down and cancel both land here, so no tick fires during a press.
                layout.handler.removeCallbacks(layout.autoScrollTask);
                //还原下拉刷新的状态
                layout.refreshLayout.setEnabled(true);
                break;
        }

        // Returning false leaves the event to the pager, so it still swipes.
        return false;
    }
}
