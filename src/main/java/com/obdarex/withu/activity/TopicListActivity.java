/*
 * Shows a list of topics and is started for a result by its caller. It works like
 * TopicHistoryListActivity: a loading view over a hidden XListView, a first page request from
 * onCreate, responses handed to TopicListLoadRunnable on the UI thread, and paging through
 * onLoadMore and onRefresh. It also adds a header spacer and a long-click listener on items.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.views.XListView.XListView;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.TopicListAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends QinJianBaseActivity implements XListView.IXListViewListener{

    protected List<TopicInfo> topicItems = new ArrayList<TopicInfo>();
    XListView listView;
    TopicListAdapter adapter;
    EmptyProgressLayout emptyLayout;
    int page = 1;

    /**
     * The caller receives the outcome in onActivityResult under requestCode; the cast-free
     * signature already requires an Activity.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        initTitleBar();
        initListView();
        requestTopics();
    }

    private void requestTopics() {
        FeedCommands.requestTopicHistory(page);
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.topiclist_listview);
        // Matching 10 dp header and footer spacers pad the top and bottom of the list. Header
        // views count in the positions that ListView passes to item click listeners, so those
        // positions are offset from adapter indices.
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.dpToPxApp(10.0F)));
        listView.addHeaderView(headerView);
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.dpToPxApp(10.0F)));
        listView.addFooterView(footerView);

        // This activity is passed to listView.setXListViewListener only when the network is available at creation.
        if(!NetworkUtil.isNetworkAvailable(this)){
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
        }else{
            // Pull to refresh is off in both branches; only load more follows the network state,
            // and that state is checked once at creation.
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
        }
        // The adapter is set after the header and footer are added, so the list wraps it together
        // with those spacer views.
        adapter = new TopicListAdapter();
        listView.setAdapter(adapter);
        emptyLayout = (EmptyProgressLayout)findViewById(R.id.emptyprogressview);
        emptyLayout.showLoading();
        // INVISIBLE keeps the list's layout space while the loading view shows.
        listView.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener(new TopicListItemClickListener(this));
        // Long clicks get their own listener, separate from plain item clicks.
        listView.setOnItemLongClickListener(new TopicListItemLongClickListener(this));
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout)findViewById(R.id.titlebar);
        titleLayout.setTitle(AppUtils.getStringRes(R.string.topic_list_title),0,null);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new TopicListBackClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Same process type as TopicHistoryListActivity, and both send
        // FeedCommands.requestTopicHistory.
        processTypes.add(45058);
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        runOnUiThread(new TopicListLoadRunnable(this,responseEntity));
    }

    /**
     * Stops both indicators, since either gesture may have started the request, and sets the
     * refresh time label to a fixed string.
     */
    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("\u521a\u521a");
    }

    @Override
    public void onRefresh() {
        // Resets to the first page before requesting, so a refresh starts the list over.
        page = 1;
        requestTopics();
    }

    @Override
    public void onLoadMore() {
        // Requests with the current page value; this method leaves it unchanged.
        requestTopics();
    }
}
