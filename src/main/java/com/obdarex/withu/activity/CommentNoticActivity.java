/*
 * Shows comment notices in an XListView fed by a SessionCache. onCreate builds the views first,
 * then creates the cache and adapter, subscribes to the cache and sends a content message request.
 * Each onChanged update, with its list and a more-pages flag, is posted to the UI thread through
 * CommentNoticeRefreshTask. Pull-to-refresh is off, and load-more calls SessionCache.loadMore.
 * onDestroy removes the listener and unregisters the cache.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.obdarex.core.process.db.entity.NewsNotice;
import com.obdarex.core.process.event.MessageCommands;
import com.obdarex.views.XListView.XListView;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.CommentNoticeAdapter;
import com.obdarex.withu.album.SessionCache;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.List;

public class CommentNoticActivity extends QinJianBaseActivity implements XListView.IXListViewListener,SessionCache.SessionListener {

    XListView listView;
    CommentNoticeAdapter adapter;
    View footView;

    boolean loading;
    boolean hasMore;
    EmptyProgressLayout emptyView;
    private TitleLayout titleLayout;

    SessionCache presenter;

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an instance already on the back stack, clearing
     * the screens above it, instead of stacking a second copy.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, CommentNoticActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentnotic);

        // Views must exist first, because loadNotices sets the adapter on listView.
        initViews();

        loadNotices();

    }

    private void initViews() {
        //loading 页面
        emptyView = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        emptyView.showLoading();

        // Inflated without a parent and given its own load-more click listener. It is not added to
        // the list in this class.
        footView = LayoutInflater.from(this).inflate(R.layout.view_listview_footview_loadmore, null);
        footView.setOnClickListener(new CommentNoticLoadMoreListener(this));

        listView = (XListView) findViewById(R.id.commentnotic_list);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(new CommentNoticScrollListener(this));


        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setBackButton(R.drawable.n_b_ddfanhui_34_n, new CommentNoticBackListener(this));
        titleLayout.setTitle(getString(R.string.comment_notic_title), 0, null);
        titleLayout.setShadowVisible(false);
    }

    /**
     * The adapter is set and this listener registered before the request goes out, so any
     * onChanged already has an adapter to refresh.
     */
    private void loadNotices() {
        presenter = new SessionCache();
        adapter = new CommentNoticeAdapter();
        listView.setAdapter(adapter);
        presenter.addListener(this);
        MessageCommands.sendContentMessage(0,0L,0L,null,1);
    }

    @Override
    protected void onDestroy() {
        // presenter is always assigned in onCreate, so it is non-null here.
        super.onDestroy();
        presenter.removeListener(this);
        presenter.unregister();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Left empty because pull refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onChanged(List<NewsNotice> noticeList,boolean more) {
        // Posts the update to the UI thread, since the cache may report from another thread and
        // views may only change on the UI thread.
        runOnUiThread(new CommentNoticeRefreshTask(this,more,noticeList));
    }
}
