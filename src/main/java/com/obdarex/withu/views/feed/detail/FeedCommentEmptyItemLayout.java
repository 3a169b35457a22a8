/*
 * Comment row with no bound content: both overrides only defer to the base class or do nothing, so
 * the row's look comes entirely from its inflated layout and FeedFlowBaseItemLayout.
 */
package com.obdarex.withu.views.feed.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentEmptyItemLayout extends FeedFlowBaseItemLayout {

    public FeedCommentEmptyItemLayout(Context context) {
        super(context);
    }

    public FeedCommentEmptyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentEmptyItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void bindContent() {
    }

}
