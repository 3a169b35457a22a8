/*
 * Lists past topics page by page in an XListView, starting with a loading view and a hidden list.
 * onCreate sends the first page request through FeedCommands. Responses for process type 45058 go
 * to TopicHistoryLoadTask on the UI thread, and finishRefresh stops the list's indicators
 * afterwards. Pulling to load more calls onLoadMore, and onRefresh restarts from page 1.
 */
package com.obdarex.withu.activity;

import android.content.Context;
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
import com.obdarex.withu.adapter.TopicHistoryAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicHistoryListActivity extends QinJianBaseActivity implements XListView.IXListViewListener {

    protected List<TopicInfo> topicItems = new ArrayList<TopicInfo>();
    XListView listView;
    TopicHistoryAdapter adapter;
    EmptyProgressLayout emptyLayout;
    /**
     * Page number sent with each request; it starts at 1, and only onRefresh resets it to 1.
     */
    int page = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, TopicHistoryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topichistory_list);
        initTitleBar();
        initListView();
        requestTopics();
    }

    private void requestTopics() {
        FeedCommands.requestTopicHistory(page);
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.topiclist_listview);
        // An empty 10 dp footer view adds spacing below the last item.
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.dpToPxApp(10.0F)));
        listView.addFooterView(footerView);

        // This activity is passed to listView.setXListViewListener only when the network is available at creation.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // Pull to refresh is off in both branches; only load more depends on the network
            // state, which is checked once at creation and not again later.
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
        }
        adapter = new TopicHistoryAdapter();
        listView.setAdapter(adapter);
        emptyLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        emptyLayout.showLoading();
        // INVISIBLE keeps the list's layout space while the loading view is shown over it.
        listView.setVisibility(View.INVISIBLE);

        // Item taps are handled by TopicHistoryItemClickListener, which is built with this
        // activity.
        listView.setOnItemClickListener(new TopicHistoryItemClickListener(this));
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setTitle(AppUtils.getStringRes(R.string.topichistory_list_title), 0, null);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new TopicHistoryBackClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        processTypes.add(45058);
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        runOnUiThread(new TopicHistoryLoadTask(this, responseEntity));
    }

    /**
     * Both indicators are stopped because either gesture may have started the request; the refresh
     * time label is then set to a fixed string.
     */
    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("\u521a\u521a");
    }

    @Override
    public void onRefresh() {
        // Going back to the first page makes a refresh replace the list from the start rather than
        // continuing from the current page.
        page = 1;
        requestTopics();
    }

    @Override
    public void onLoadMore() {
        // Requests with the current page value; this method does not change it.
        requestTopics();
    }
}
