/*
 * Shows one member's feed within a group. The arguments carry the group id, user id and display
 * name, and onCreateView builds the list before wiring a ListPresenter and a GroupDataCache
 * listener for that group. The presenter reports pages through onListChanged, which hands them to
 * FeedListUpdateRunnable on the UI thread. The adapter pulls user and group details back through
 * findUser and getGroupInfo, and helper listener classes receive this fragment and use its
 * package-private loadMore and stopRefreshing. The presenter and the cache listener are both tied
 * to a gid, so onDestroyView and reloadFromIntent release them against the gid they were
 * registered with.
 */
package com.obdarex.withu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.adapter.FeedUserFlowAdapter;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.ListPresenter;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * 朋友详情，显示与朋友的动态
 */

public class FeedUserFlowFragment extends QinJianBaseFragment implements View.OnClickListener, ItemSupplier, UserLookup, ListPresenter.ListCallback {

    /**
     * Group and user ids read from the arguments; reloadFromIntent can replace gid later, while
     * uid keeps the value it was first given.
     */
    long gid, uid;
    SwipeRefreshLoadLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    FeedUserFlowAdapter adapter;
    GroupInfo groupInfo;
    UserInfo flowUser;
    /**
     * Users keyed by id for findUser; while this map is null, every lookup yields a blank
     * UserInfo.
     */
    LongSparseArray<UserInfo> users;
    TextView emptyView;
    TextView titleView;
    /**
     * Presenter for the group's feed pages; it is null when none was created or after it was
     * released, and every use checks for that.
     */
    ListPresenter loader;
    /**
     * Feed items held by the fragment; reloadFromIntent empties the list when it switches groups.
     */
    List<FeedItem> feeds = new ArrayList<>();
    int scrollState = 0;
    private TitleLayout titleLayout;
    private FeedPraiseAnimView praiseAnimView;
    private String name;
    /**
     * Value last reported by onHeaderChanged, copied into the GroupInfo only when getGroupInfo
     * first builds it.
     */
    private int feedType;

    /**
     * Only stores the values, which onCreateView reads back, so a fragment made with the plain
     * constructor has no arguments to read there.
     */
    public static FeedUserFlowFragment newInstance(long gid, long uid, String name) {
        FeedUserFlowFragment fragment = new FeedUserFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        bundle.putLong("key_uid", uid);
        bundle.putString("key_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feeduserflow, container, false);
        // 获得界面参数
        gid = getArguments().getLong("key_gid");
        uid = getArguments().getLong("key_uid");
        name = getArguments().getString("key_name");
        // initViews must run before initLoader, because that method writes the name into
        // titleView.
        initViews(rootView);
        // showLoading runs after the loader is set up, and stopRefreshing is what dismisses it
        // again.
        initLoader();
        showLoading();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment as listener and unregisters the presenter, then drops the
        // reference so later loadMore or reloadFromIntent calls see null.
        if (loader != null) {
            loader.clearListener(this);
            loader.unregister();
            loader = null;
        }
        // Uses the current gid, which is the one initLoader last registered with, including after
        // reloadFromIntent.
        GroupDataCache.getInstance(gid).removeListener(feedChangeListener);
    }

    /**
     * Switches the screen to the group id in the intent extra; a missing extra gives -1, and then
     * the call does nothing.
     */
    public void reloadFromIntent(Intent intent) {
        long oldGid = gid;
        gid = intent.getLongExtra("key_gid", -1);
        if (gid != -1) {
            // Removes the listener from the old group's cache before initLoader adds it to the new
            // group's cache, so the old group stops notifying this fragment.
            GroupDataCache.getInstance(oldGid).removeListener(feedChangeListener);
            if (feeds != null) {
                feeds.clear();
            }
            if (loader != null) {
                loader.clearListener(this);
                loader.unregister();
                loader = null;
            }
            // feeds was just cleared, so the empty view shows until the new loader delivers items.
            if (feeds == null || feeds.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                adapter.setItems(feeds);
            }
            // Builds a fresh presenter for the new gid; uid and name keep their values from the
            // arguments.
            initLoader();
            showLoading();
        }
    }

    private void initViews(View rootView) {
        emptyView = (TextView) rootView.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.feeddetail_user_feed_empty));
        emptyView.setVisibility(View.VISIBLE);

        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.feedflow_recycler_swipe);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedflow_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FeedUserFlowAdapter(activity);
        adapter.setItemListener((ItemSupplier) this);
        adapter.setOperationListener((UserLookup) this);
        adapter.setUserId(gid);
        adapter.setGroupId(uid);
        adapter.setSourceType(1);
        recyclerView.setAdapter(adapter);
        // Touch, scroll and load-more events go to helper classes, and each one is given this
        // fragment.
        recyclerView.setOnTouchListener(new FeedTouchListener(this));
        recyclerView.setOnScrollListener(new FeedUserFlowScrollListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new FeedUserFlowLoadMoreListener(this));

        praiseAnimView = (FeedPraiseAnimView) rootView.findViewById(R.id.feedflow_animlayout);
        adapter.setPraiseAnimView(praiseAnimView);

        titleLayout = (TitleLayout) rootView.findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new FeedCloseClickListener(this));
        // The title starts empty, and initLoader fills it from name when one was passed.
        titleLayout.setCenterTitle("", 0, null);
        titleView = titleLayout.getTitleView();
    }

    /**
     * When findUser(gid) returns true, no presenter is created and loader stays null. loadMore
     * then requests no further page.
     */
    private void initLoader() {
        GroupDataCache.getInstance(gid).addListener(feedChangeListener, false);

        if (!TextUtils.isEmpty(name))
            titleView.setText(name);
        // A presenter is made only when the member list cache does not already contain this gid;
        // otherwise loader stays null, and loadMore just resets the loading footer.
        if (!AlbumManager.getInstance().getMemberListCache().containsGroup(gid)) {
            loader = new ListPresenter(gid, uid);
            loader.setListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null only before onCreateView has run.
        if (adapter != null) {
            // Rebinds every row and then lets the adapter resume its items; onPause pauses them
            // again.
            adapter.notifyDataSetChanged();
            adapter.resumeItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseItems();
        }
    }

    @Override
    public UserInfo findUser(long uid) {
        UserInfo user;
        if (users == null) {
            user = new UserInfo();
        } else {
            user = users.get(uid);
            if (user == null)
                user = new UserInfo();
        }
        return user;
    }

    @Override
    public GroupInfo getGroupInfo() {
        // Built once, on first call; feedType is read only at that moment, so a later
        // onHeaderChanged does not change the returned object.
        if (groupInfo == null) {
            groupInfo = new GroupInfo();
            groupInfo.setPublicDiscuss(feedType);
        }
        return groupInfo;
    }

    /**
     * Hides both the loading dialog and the pull-to-refresh spinner.
     */
    final void stopRefreshing() {
        dismissLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onListChanged(boolean result, final ListPresenter.UpdateType type, List<com.obdarex.core.process.db.entity.FeedItem> items, com.obdarex.core.process.db.entity.FeedItem when,
                              boolean isGrpModify) {
        // Hands the result to the UI thread, where FeedListUpdateRunnable applies it; when the
        // fragment is not attached, the result is dropped. The when item is not passed on.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new FeedListUpdateRunnable(this, type, result, items, isGrpModify));
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    final void loadMore() {
        // Without a presenter no page is requested. The loading footer is reset either way, right
        // after the request rather than when the page arrives.
        if (loader != null) {
            loader.loadMore();
        }
        swipeRefreshLayout.setLoading(false);
    }

    @Override
    public void onHeaderChanged(boolean b, int i, int i2, int i3, String s, String s2, String s3, String s4, int type) {
        // Only the last argument is kept, and the other header values are ignored here.
        feedType = type;
    }

    /**
     * Built at construction, so onDestroyView removes the same instance that initLoader
     * added.
     */
    private EmptyDataListener feedChangeListener = new FeedUserFlowUserCallback(FeedUserFlowFragment.this);
}
