/*
 * Sends the footer's accumulated praise count for its feed item through FeedCommands, then resets
 * the counter. Categories 9 and 10 use sendFeedPraiseNums with type 2. Every other category uses
 * the default call, with the count widened to long.
 */
package com.obdarex.withu.views.feed.flow;

import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.util.Logger;

class PraiseCountSubmitRunnable
    implements Runnable
{
    final FeedFlowFooterItemLayout layout;

    PraiseCountSubmitRunnable(FeedFlowFooterItemLayout feedflowfooteritemlayout)
    {
        super();
        layout = feedflowfooteritemlayout;
    }

    @Override
    public void run()
    {
        Logger.log("JKL", (new StringBuilder()).append("count:").append(layout.pendingPraiseCount).toString());
        if (layout.feedEntity.getCategory() == 9 || layout.feedEntity.getCategory() == 10)
        {
            FeedCommands.sendFeedPraiseNums(2, layout.entity.getItemId(), layout.entity.getOwnerId(), layout.pendingPraiseCount);
        } else
        {
            FeedCommands.sendFeedPraiseNumsDefault(layout.entity.getItemId(), layout.entity.getOwnerId(), (long) layout.pendingPraiseCount);
        }
        // Resetting after sending makes the next presses start a new batch from zero.
        layout.pendingPraiseCount = 0;
    }
}
