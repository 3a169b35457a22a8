/*
 * Recommend-feed row for live streams: a title with the total live count above a horizontal list
 * of top lives. onFinishInflate builds the list and its WorldLiveAdapter once. bindContent only
 * updates the title and the adapter's items. A tap on the container logs an event and opens the
 * full live list.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.LiveSummary;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.WorldFeatureLiveListActivity;
import com.obdarex.withu.adapter.WorldLiveAdapter;
import com.obdarex.withu.analytics.EventLogger;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldFeatureLiveItemLayout extends FeedFlowBaseItemLayout implements
        View.OnClickListener {

    private View container;
    private TextView titleView;
    private RecyclerView liveRecycler;
    /**
     * Created once in onFinishInflate and reused on every bind.
     */
    private WorldLiveAdapter adapter;

    public WorldFeatureLiveItemLayout(Context context) {
        super(context);
    }

    public WorldFeatureLiveItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldFeatureLiveItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.worldfeature_live_main);
        titleView = (TextView) findViewById(R.id.worldfeature_live_title_tv);

        liveRecycler = (RecyclerView) findViewById(R.id.worldfeature_live_recycleview);
        LinearLayoutManager layoutManage = new LinearLayoutManager(context);
        // Horizontal orientation makes the top lives scroll sideways inside the feed row.
        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        liveRecycler.setLayoutManager(layoutManage);
        adapter = new WorldLiveAdapter(context);

        liveRecycler.setAdapter(adapter);
        liveRecycler.setOnTouchListener(new LiveListTouchListener(this));

        // Only the container has a click listener in this row.
        container.setOnClickListener(this);

    }


    @Override
    protected void bindContent() {
        // The cast requires the bound entity to be a LiveSummary.
        LiveSummary liveSummary = (LiveSummary) entity;
        String titleStr =
                getResources().getString(R.string.feedflowrecommend_live_title, liveSummary.getLiveTotal());
        titleView.setText(titleStr);

        // Items are replaced on every bind, so a reused row shows the new summary's lives.
        adapter.setItems(liveSummary.getLiveTop());

    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(context, "home_hqlive_showall");
        WorldFeatureLiveListActivity.start(context);
    }

    /**
     * Set only through setRefreshLayout.
     */
    protected SwipeRefreshLoadLayout refreshLayout;
    public void setRefreshLayout(SwipeRefreshLoadLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

}
