/*
 * Dialog button handler that only cancels the dialog it belongs to.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.DialogInterface;

class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final FeedFlowFooterItemLayout layout;

    CancelDialogListener(FeedFlowFooterItemLayout feedflowfooteritemlayout)
    {
        super();
        layout = feedflowfooteritemlayout;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // cancel() dismisses the dialog and also fires its cancel listener, if one is set.
        dialoginterface.cancel();
    }
}
