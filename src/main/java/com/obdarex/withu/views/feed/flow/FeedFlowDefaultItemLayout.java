/*
 * An item layout that adds no views or binding of its own, so binding it only stores the entities
 * through the base class's empty hooks.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;

public class FeedFlowDefaultItemLayout extends FeedFlowBaseItemLayout {

    public FeedFlowDefaultItemLayout(Context context) {
        super(context);
    }

    public FeedFlowDefaultItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowDefaultItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
