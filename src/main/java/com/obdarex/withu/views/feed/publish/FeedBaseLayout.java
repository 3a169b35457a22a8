/*
 * Base class for the attachment views on the publish screen. Each constructor stores the context
 * and calls initView. setData and getData hold the feed item, and getViewType gives the ordering
 * key that FeedLayoutFactory sorts children by.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.activity.FeedPublishActivity;

public abstract class FeedBaseLayout extends RelativeLayout {
    protected Context context;
    protected FeedItem data;

    public FeedBaseLayout(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        this.context = context;
        initView();
    }

    public FeedBaseLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FeedBaseLayout(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        this.context = context;
        initView();
    }

    /**
     * Runs inside the superclass constructor, before subclass field initializers run. A subclass
     * field assigned here must have no initializer, or the initializer overwrites it afterwards.
     */
    public abstract void initView();

    public void setData(FeedItem data) {
        this.data = data;
    }

    public FeedItem getData() {
        return this.data;
    }


    /**
     * The parent must be a LinearLayout. After this view is removed, updateSendState() is called on
     * the publish activity.
     */
    public void removeFromParent() {
        ((LinearLayout) getParent()).removeView(this);
        if (context instanceof FeedPublishActivity) {
            ((FeedPublishActivity) context).updateSendState();
        }
    }

    /**
     * Children of the container are kept in ascending order of this value: text 0, local video 2,
     * images 3, music 4, video 5.
     */
    public abstract int getViewType();

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
