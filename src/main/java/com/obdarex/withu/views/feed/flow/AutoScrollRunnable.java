/*
 * Moves the activity layout's pager forward by one page each time it runs, and does nothing while
 * the pager is null.
 */
package com.obdarex.withu.views.feed.flow;

class AutoScrollRunnable implements Runnable
{
    final FeedFlowActivityItemLayout layout;

    AutoScrollRunnable(FeedFlowActivityItemLayout flowactivityitemlayout)
    {
        super();
        layout = flowactivityitemlayout;
    }

    @Override
    public void run()
    {
        if (layout.pager != null)
        {
            layout.pager.setCurrentItem(layout.pager.getCurrentItem() + 1);
        }
    }
}
