package com.obdarex.withu.views.feed.flow;

import android.view.MotionEvent;
import android.view.View;

/**
 * While the live list is dragged sideways, the page's pull-to-refresh is turned off so the drag is
 * not taken as a pull; it is turned back on when the finger lifts.
 */
class LiveListTouchListener implements View.OnTouchListener {
    final WorldFeatureLiveItemLayout layout;

    LiveListTouchListener(WorldFeatureLiveItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (layout.refreshLayout != null) {
            layout.refreshLayout.setEnabled(event.getAction() != MotionEvent.ACTION_MOVE);
        }
        // Returning false leaves the event to the list, so it still scrolls.
        return false;
    }
}
