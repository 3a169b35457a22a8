package com.obdarex.withu.views.feed.flow;

import android.view.MotionEvent;
import android.view.View;

class AutoScrollTouchListener
    implements android.view.View.OnTouchListener
{
    final FeedFlowActivityItemLayout layout;

    AutoScrollTouchListener(FeedFlowActivityItemLayout flowactivityitemlayout)
    {
        super();
        layout = flowactivityitemlayout;
    }

    // pauses auto scrolling while touched and restarts it on release
    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        // Any pending task is removed first so only one advance is queued, 3000 ms after release.
        case MotionEvent.ACTION_UP:
            layout.handler.removeCallbacks(layout.autoScrollTask);
            layout.handler.postDelayed(layout.autoScrollTask, 3000L);
            break;

        default:
            layout.handler.removeCallbacks(layout.autoScrollTask);
            break;
        }
        // Returning false leaves the event to the pager, so manual swiping still works.
        return false;
    }
}
