package com.obdarex.withu.views.feed.flow;

import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.util.Logger;

/**
 * Sends the praise count gathered for the footer's feed, then resets it so the next batch starts
 * at 0.
 */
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
        // Categories 9 and 10 go through sendFeedPraiseNums with type 2. Every other category uses
        // the default call.
        if (layout.feedEntity.getCategory() == 9 || layout.feedEntity.getCategory() == 10)
        {
            long l = layout.entity.getItemId();
            long l2 = layout.entity.getOwnerId();
            FeedCommands.sendFeedPraiseNums(2, l, l2, layout.pendingPraiseCount);
        } else
        {
            long l1 = layout.entity.getItemId();
            long l3 = layout.entity.getOwnerId();
            FeedCommands.sendFeedPraiseNumsDefault(l1, l3, (long) layout.pendingPraiseCount);
        }
        // The reset comes after both branches have read the count.
        layout.pendingPraiseCount = 0;
    }
}
