/*
 * Feed footer layout that adds no behavior of its own: the inflation hook only calls up, and
 * binding does nothing, so an item bound here changes nothing this class draws.
 */
package com.obdarex.withu.views.feed.world;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class WorldFeatureLiveFooterItemLayout extends FeedFlowBaseItemLayout {

    public WorldFeatureLiveFooterItemLayout(Context context) {
        super(context);
    }

    public WorldFeatureLiveFooterItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldFeatureLiveFooterItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void bindContent(){

    }
}
