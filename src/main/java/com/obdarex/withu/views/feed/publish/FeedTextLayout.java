/*
 * Attachment view with no child views of its own; it only stores the feed item and reports view
 * type 0, which places it before every other attachment type.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.FeedItem;

public class FeedTextLayout extends FeedBaseLayout {

    public FeedTextLayout(Context context, AttributeSet paramAttributeSet,
                          int paramInt) {
        super(context, paramAttributeSet, paramInt);
    }

    public FeedTextLayout(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    @Override
    public void initView() {
    }

    @Override
    public void setData(FeedItem data) {
        super.setData(data);
    }

    @Override
    public int getViewType() {
        return 0;
    }

}
