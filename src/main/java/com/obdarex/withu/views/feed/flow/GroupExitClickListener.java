/*
 * Header click handler that shows a notice toast with the member-exit string and does nothing
 * else.
 */
package com.obdarex.withu.views.feed.flow;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class GroupExitClickListener
    implements android.view.View.OnClickListener
{
    final FeedFlowHeaderItemLayout layout;

    GroupExitClickListener(FeedFlowHeaderItemLayout feedflowheaderitemlayout)
    {
        super();
        layout = feedflowheaderitemlayout;
    }

    @Override
    public void onClick(View view)
    {
        // The text is loaded with getStringRes and shown through showNotice.
        ToastUtils.showNotice(AppUtils.getStringRes(R.string.feedflow_group_member_exit));
    }
}
