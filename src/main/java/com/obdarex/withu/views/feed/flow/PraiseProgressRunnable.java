/*
 * Repeating task run while the praise button is held. Each run reschedules itself 100 ms later,
 * turns the time held into a praise count and plays the praise animation. Within 10 s of the last
 * praise, it only shows a too-fast toast and does not repost itself.
 */
package com.obdarex.withu.views.feed.flow;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class PraiseProgressRunnable
    implements Runnable
{
    final FeedFlowFooterItemLayout layout;

    PraiseProgressRunnable(FeedFlowFooterItemLayout feedflowfooteritemlayout)
    {
        super();
        layout = feedflowfooteritemlayout;
    }

    @Override
    public void run()
    {
        try
        {
            if (System.currentTimeMillis() - layout.lastPraiseTime <= 10000L)
            {
                ToastUtils.show(R.string.feedflow_praise_too_fast);
            } else
            {
                // Reposted before the count is updated, so the loop keeps running until this
                // runnable is removed from the handler.
                layout.handler.postDelayed(this, 100L);
                // one praise per 100 ms held, clamped to 1..100
                layout.pressPraiseCount = (int)((System.currentTimeMillis() - layout.pressStartTime) / 100L);
                if (layout.pressPraiseCount < 1)
                {
                    layout.pressPraiseCount = 1;
                }
                if (layout.pressPraiseCount > 100)
                {
                    // At the cap of 100 the animation is no longer played, though the task keeps
                    // reposting.
                    layout.pressPraiseCount = 100;
                } else
                if (layout.praiseAnimView != null)
                {
                    layout.praiseAnimView.playAnimation(layout.praiseIcon, -200, -200);
                }
            }
        }
        catch (Exception exception)
        {
            // If the exception comes after the repost, the loop still goes on.
            exception.printStackTrace();
        }
    }
}
