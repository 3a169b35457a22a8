/*
 * Shows a list of LiveInfo entries for one group, identified by the "key_gid" argument.
 * onCreateView builds the views and then sends LiveCommandSender.requestChestList for the group.
 * Replies arrive in onProcessEvent and are posted to the UI thread as a load task or a delete
 * task. refreshList sends the same request again, and load-more is turned off. A GroupDataCache
 * listener for the group is added in initViews and removed in onDestroy.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.IdValue;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.LiveChestListResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.LiveChestAdapter;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * 一个群的录播列表
 */
public class FeedLiveChestFragment extends QinJianBaseFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreateView, then used for the adapter, the GroupDataCache
     * listener and every list request.
     */
    long groupId;
    /**
     * 标题栏
     */
    private TitleLayout titleLayout;
    private RecyclerView recyclerView;

    SwipeRefreshLoadLayout swipeRefreshLayout;
    LiveChestAdapter chestAdapter;
    EmptyProgressLayout emptyProgressLayout;

    UserInfo userInfo;

    List<LiveInfo> chests = new ArrayList<>();

    /**
     * Handles long clicks on list items; initViews attaches it to the adapter.
     */
    private LiveChestAdapter.OnItemLongClickListener chestClickListener = new FeedLiveChestAdapterListener(this);

    /**
     * Must be removed from the same GroupDataCache.getInstance(groupId) it was added to, which
     * onDestroy does.
     */
    EmptyDataListener liveListener = new FeedLiveChestUserCallback(this);
    public static FeedLiveChestFragment newInstance(long groupId) {
        FeedLiveChestFragment fragment = new FeedLiveChestFragment();
        Bundle args = new Bundle();
        args.putLong("key_gid", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedroom_list, container, false);
        // Read before initViews, because the adapter and the cache listener are keyed by it.
        this.groupId = getArguments().getLong("key_gid");
        initViews(rootView);
        // Sent only after initViews, so the adapter and views exist when the reply is handled.
        requestList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.feedroom_recycler_swipe);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new FeedLiveChestLayoutListener(this,rootView));
        emptyProgressLayout = (EmptyProgressLayout) rootView.findViewById(R.id.emptyprogressview);
        emptyProgressLayout.showProgress();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedroom_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        chestAdapter = new LiveChestAdapter(activity,groupId);
        chestAdapter.setOnItemLongClickListener(chestClickListener);
        recyclerView.setAdapter(chestAdapter);
        swipeRefreshLayout.setOnRefreshListener(new FeedLiveChestRefreshListener(this));
        // Only pull-to-refresh is wired up; this list has no paging.
        swipeRefreshLayout.setLoadMoreEnabled(false);

        titleLayout = (TitleLayout) rootView.findViewById(R.id.titlebar);
        // Uses FeedLiveChestCloseListener for the left title button instead of onClick.
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new FeedLiveChestCloseListener(this));
        titleLayout.setTitle(AppUtils.getStringRes(R.string.feedroomlist_title),0,null);
        GroupDataCache.getInstance(groupId).addListener(liveListener,false);
    }

    private void requestList() {
        LiveCommandSender.requestChestList(groupId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void registerEvents() {
        // Adds two event type codes to the inherited subscribedTypes collection.
        subscribedTypes.add(1114119);
        subscribedTypes.add(1114132);
    }


    final void refreshList() {
        // Sends the same command as the initial request in requestList.
        LiveCommandSender.requestChestList(groupId);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the listener before super.onDestroy. groupId still holds the value used in
        // initViews at this point.
        GroupDataCache.getInstance(groupId).removeListener(liveListener);
        super.onDestroy();
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // A LiveChestListResponse goes to FeedLiveChestLoadTask and an IdValue goes to
        // FeedLiveChestDeleteTask, both on the UI thread. Any other response is ignored.
        if (response instanceof LiveChestListResponse) {
            LiveChestListResponse list = (LiveChestListResponse) response;
            activity.runOnUiThread(new FeedLiveChestLoadTask(this,list));
        }else if(response instanceof IdValue){
            activity.runOnUiThread(new FeedLiveChestDeleteTask(this,response));
        }
    }

}
