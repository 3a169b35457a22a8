/*
 * Shows a paged follow feed served by a PagedFeedManager that belongs to this fragment instance,
 * not to a singleton. The manager is created, and its first page requested, the first time the
 * page is shown. After that, showing the page only attaches this fragment as listener again, and
 * hiding it detaches the listener. Pull-to-refresh reloads the first page, load-more asks for the
 * next page, and results come back through onUpdate, which posts FollowListUpdateTask to the UI
 * thread.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.FeedFlowSimpleAdapter;
import com.obdarex.withu.album.PagedFeedManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldFollowFragment extends QinJianBaseFragment implements PagedFeedManager.UpdateListener {

    SwipeRefreshLoadLayout refreshLayout;
    EmptyProgressLayout emptyLayout;
    private RecyclerView recyclerView;
    FeedFlowSimpleAdapter adapter;
    List<FeedItem> followItems = new ArrayList<>();

    private TitleLayout titleLayout;

    /**
     * Stays null until the page is first shown, so refreshManager and loadMore have no effect on
     * data before that. The manager outlives onDestroyView because it belongs to the fragment, not
     * the view.
     */
    private PagedFeedManager followManager;

    private FeedPraiseAnimView praiseAnim;

    public static WorldFollowFragment newInstance() {
        WorldFollowFragment fragment = new WorldFollowFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worldfollow, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {


    }
    private void initViews(final View view) {
        emptyLayout = (EmptyProgressLayout) view.findViewById(R.id.emptyprogressview);
        emptyLayout.showLoading();

        refreshLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.world_choice_recycler_swipe);

        recyclerView = (RecyclerView) view.findViewById(R.id.world_choice_recyclerview);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);

        // Unlike the manager, a new adapter is built every time the view is created.
        adapter = new FeedFlowSimpleAdapter(activity);
        adapter.setAnimIndex(4);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new FollowScrollListener(this));

        refreshLayout.setOnRefreshListener(new FollowRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new FollowLoadMoreListener(this));

        adapter.setPraiseAnimView(praiseAnim);


        titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
        initTitle();
    }

    /**
     * Only the first call creates the manager and loads page one. Example: shown, hidden, then
     * shown again gives one loadFirstPage call and two setListener calls.
     */
    private void bindFollowManager() {
        if (followManager == null) {
            followManager = new PagedFeedManager();
            followManager.loadFirstPage();
        }
        // The listener is attached again on every show, because hiding clears it.
        followManager.setListener(this);
    }

    private void initTitle() {
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new FollowBackClickListener(this));
        titleLayout.setTitle(AppUtils.getStringRes(R.string.group_list_follow_title), 0, null);
        titleLayout.getRightButton().setEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(tag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // Same visibility pattern as the other pages: shown when marked visible, hidden otherwise.
        // The adapter may still be null if the hint arrives before the view exists.
        if (isVisibleToUser) {
            showFollowList();
        } else {
            hideFollowList();
        }
    }

    @Override
    public void onResume() {
        Logger.d(tag, "onResume :" + getUserVisibleHint());
        super.onResume();

        // Resume and stop only act while the page is marked visible, so a page the pager has
        // swiped away stays detached.
        if (getUserVisibleHint()) {
            showFollowList();
        }
    }

    @Override
    public void onStop() {
        Logger.d(tag, "onStop :" + getUserVisibleHint());
        super.onStop();

        if (getUserVisibleHint()) {
            hideFollowList();
        }
    }

    private void showFollowList() {
        bindFollowManager();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.resumeItems();
        }
    }

    private void hideFollowList() {
        unregisterManager();
        if (adapter != null) {
            adapter.pauseItems();
        }
    }

    /**
     * Has no effect until bindFollowManager has created the manager.
     */
    final void refreshManager() {
        if (followManager != null) {
            followManager.loadFirstPage();
        }
    }
    final void loadMore() {

        // Load-more is switched off even when there is no manager yet, and in that case no request
        // is sent.
        refreshLayout.setLoadMoreEnabled(false);
        if (followManager != null) {
            followManager.loadNextPage();
        }
    }

    final void finishRefreshOnUi() {

        activity.runOnUiThread(new FollowInitRunnable(this));
    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onUpdate(boolean success, final PagedFeedManager.UpdateType type, List<FeedItem> items, final FeedItem unreadItem, final boolean hasNext) {
        // Updates that arrive after the fragment has left its activity are dropped.
        if (getActivity() != null) {

            getActivity().runOnUiThread(new FollowListUpdateTask(this, type, success, items, hasNext, unreadItem));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the listener is removed; the manager and its state remain for the next view.
        unregisterManager();
    }

    private void unregisterManager() {
        if (followManager != null) {
            // This manager's clearListener takes the listener to remove, unlike the argument-less
            // calls on the shared singletons.
            followManager.clearListener(this);
        }
    }
}
