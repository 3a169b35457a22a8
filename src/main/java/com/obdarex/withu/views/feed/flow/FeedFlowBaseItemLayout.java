/*
 * Base class for the feed list's item views. bind stores up to three FeedItems (the item itself
 * plus two others passed with it) and then calls bindContent, which subclasses override to fill
 * their views. The user and group providers, the topic, the view type and a mark are stored
 * through setters, and the recycle, detach, pause and resume hooks do nothing here.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.activity.callback.PausableItem;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;

public class FeedFlowBaseItemLayout extends RelativeLayout implements PausableItem {

    protected int viewType;

    public Context context;

    /**
     * The item this view shows; subclasses cast it to their own entity type inside bindContent.
     */
    protected FeedItem entity;

    /**
     * The activity banner layout uses this only to decide its top padding, and the album layout
     * uses thirdEntity only to decide its bottom padding.
     */
    protected FeedItem secondEntity;

    protected FeedItem thirdEntity;

    protected UserLookup userProvider;

    protected ItemSupplier groupInfoProvider;

    protected TopicInfo tag;

    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    private int mark;

    public FeedFlowBaseItemLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FeedFlowBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FeedFlowBaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setGroupInfoProvider(ItemSupplier groupInfoProvider) {
        this.groupInfoProvider = groupInfoProvider;
    }

    public void setUserProvider(UserLookup userProvider) {
        this.userProvider = userProvider;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * This overload takes a TopicInfo, so a call with a TopicInfo argument stores it in the tag
     * field rather than in the View tag.
     */
    public void setTag(TopicInfo tag) {
        this.tag = tag;
    }

    /**
     * All three fields are assigned before bindContent runs, because the overriding methods read
     * them.
     */
    public void bind(FeedItem first, FeedItem second, FeedItem third) {
        this.entity = first;
        this.secondEntity = second;
        this.thirdEntity = third;
        bindContent();
    }

    /**
     * Empty by default, so a subclass that does not override it only stores the entities on bind.
     */
    protected void bindContent() {

    }

    public void onRecycle() {

    }

    public void onDetach() {

    }

    @Override
    public void pauseItem() {

    }

    @Override
    public void resumeItem() {

    }
}
