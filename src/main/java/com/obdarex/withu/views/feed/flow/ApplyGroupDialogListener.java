/*
 * Dialog button handler that dismisses the dialog and then opens the group application screen. It
 * uses the footer layout's context and the feed entity's group id and link.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.DialogInterface;

import com.obdarex.core.process.db.entity.FeedEntity;
import com.obdarex.withu.activity.ApplyGroupActivity;

class ApplyGroupDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final FeedFlowFooterItemLayout layout;
    final FeedEntity entity;

    ApplyGroupDialogListener(FeedFlowFooterItemLayout feedflowfooteritemlayout, FeedEntity feedentity)
    {
        super();
        layout = feedflowfooteritemlayout;
        entity = feedentity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Cancelling first closes the dialog before the new screen is launched.
        dialoginterface.cancel();
        ApplyGroupActivity.startApplyByLink(layout.context, entity.getGroupId(), entity.getLink(), 1);
    }
}
