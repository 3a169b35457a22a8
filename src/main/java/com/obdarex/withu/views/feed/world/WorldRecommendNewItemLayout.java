/*
 * Renders a GroupCategory as a titled three-column grid of its groups and opens that category's
 * group list when the item is tapped. Layout manager and adapter are created once at inflation,
 * and each bind just hands the adapter the current groups plus the placeholder bitmap last passed
 * to setCover. The adapter gets argument 1 here instead of the 0 the hot layout uses, and the
 * fallback title and logged event differ too.
 */
package com.obdarex.withu.views.feed.world;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import layoutmanager.SpanGridLayoutManager;
import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.WorldRecommendGroupActivity;
import com.obdarex.withu.adapter.WorldRecommendNewAdapter;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.feed.flow.WorldRecommendBaseItemLayout;

/**
 * 新群的item布局
 */
public class WorldRecommendNewItemLayout extends WorldRecommendBaseItemLayout<GroupCategory>
        implements View.OnClickListener {

    private View titleLayout;

    private TextView titleView;

    private RecyclerView recyclerView;

    private WorldRecommendNewAdapter adapter;

    private Bitmap cover = null;

    public WorldRecommendNewItemLayout(final Context context) {
        super(context);
    }

    public WorldRecommendNewItemLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendNewItemLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleLayout = findViewById(R.id.worldrecommend_new_title_layout);
        titleView = (TextView) findViewById(R.id.worldrecommend_new_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.worldrecommend_new_recycleview);

        SpanGridLayoutManager spanGridLayoutManager = new SpanGridLayoutManager(context, 3);
        recyclerView.setLayoutManager(spanGridLayoutManager);

        adapter = new WorldRecommendNewAdapter(context,1);
        recyclerView.setAdapter(adapter);

        setOnClickListener(this);
    }

    @Override
    protected void onBindItem() {
        GroupCategory group = item;
        // A null or empty name swaps in the localized new-groups title.
        if (!TextUtils.isEmpty(group.getName())){
            titleView.setText(String.valueOf(group.getName()));
        }else{
            titleView.setText(AppUtils.getStringOrEmpty(R.string.worldrecommend_new_title));
        }
        // The placeholder is whatever setCover stored before this bind; null if it was never
        // called.
        adapter.setPlaceholderBitmap(cover);
        adapter.setGroups(group.getGroups());
    }

    /**
     * Stores the bitmap without redrawing; it is applied on the next onBindItem.
     */
    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the group list is opened with the category's id, type and
        // name.
        EventLogger.logEvent(context, "hot_new_all");
        GroupCategory group = item;

        WorldRecommendGroupActivity.start(context, group.getRid(), group.getType(), group.getName());
    }
}
