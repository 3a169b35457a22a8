/*
 * Shows a list of live entries that loads one page at a time and supports pull-to-refresh and
 * load-more. Creating the view builds the list and asks LiveCommandSender for the first page.
 * Answers arrive later through onProcessEvent. Each non-empty page is converted to FeedItem
 * objects and either replaces or extends feedItems, depending on the time carried by the response.
 * Every change to the views is handed to a helper runnable on the UI thread through
 * setLoadingState or finishRefreshOnUi.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.LiveInfo2;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.LiveFeatureListResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.WorldFeatureLiveListAdapter;
import com.obdarex.withu.album.MessageEntityBuilder;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Live list loaded page by page through LiveCommandSender.requestRecommendList. A time of 0 asks
 * for the first page. Later pages pass the start time of the last item in the most recent page.
 */
public class WorldFeatureLiveListFragment extends QinJianBaseFragment implements View.OnClickListener {
    SwipeRefreshLoadLayout refreshLayout;
    EmptyProgressLayout emptyLayout;
    private RecyclerView recyclerView;
    private TitleLayout titleLayout;
    WorldFeatureLiveListAdapter adapter;
    /**
     * Holds only the page from the latest successful response, because onProcessEvent replaces it
     * each time; loadMore reads its last element to build the next request.
     */
    List<LiveInfo2> liveItems = new ArrayList<>();
    /**
     * Collects the converted items from all pages: it is cleared when a first-page response (time
     * 0) arrives and extended when a later page arrives.
     */
    List<FeedItem> feedItems = new ArrayList<>();

    public static WorldFeatureLiveListFragment newInstance() {
        WorldFeatureLiveListFragment worldFeatureFragment = new WorldFeatureLiveListFragment();
        Bundle bundle = new Bundle();
        worldFeatureFragment.setArguments(bundle);
        return worldFeatureFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worldfeature_live_list, container, false);
        initViews(view);
        // The request is asynchronous, so the view is returned at once while the progress
        // indicator stays up until onProcessEvent calls setLoadingState.
        requestLiveList();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(final View view) {
        refreshLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.worldfeature_livelist_recycler_swipe);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new WorldFeatureLayoutListener(this, view));

        emptyLayout = (EmptyProgressLayout) view.findViewById(R.id.emptyprogressview);
        // The progress state stays visible until the first response, successful or not, reaches
        // setLoadingState.
        emptyLayout.showProgress();

        recyclerView = (RecyclerView) view.findViewById(R.id.worldfeature_livelist_recyclerview);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);

        adapter = new WorldFeatureLiveListAdapter(activity);

        recyclerView.setAdapter(adapter);

        // Both swipe callbacks are helper objects that hold this fragment and call back into it.
        refreshLayout.setOnRefreshListener(new WorldFeatureRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new WorldFeatureLoadMoreListener(this));
        titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new WorldFeatureBackClickListener(this));
        titleLayout.setTitle(AppUtils.getStringRes(R.string.worldrecommend_live_title), 0, null);

    }


    private void requestLiveList() {
        LiveCommandSender.requestRecommendList(0L);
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
        // event type handled in onProcessEvent
        subscribedTypes.add(1114130);
    }

    /**
     * Sends the same time-0 request as the initial load, so the matching response clears feedItems
     * before it adds the new page.
     */
    final void reloadFeed() {
        LiveCommandSender.requestRecommendList(0L);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs liveItems to hold at least one item, because the cursor is taken from its last
     * element.
     */
    final void loadMore() {

        // Load-more is switched off before the request goes out, so a second trigger cannot send a
        // duplicate request for the same cursor.
        refreshLayout.setLoadMoreEnabled(false);

        // Example: if the last item of the latest page started at time T, this sends
        // requestRecommendList(T), and the response's non-zero time makes onProcessEvent append.
        LiveCommandSender.requestRecommendList(liveItems.get(liveItems.size() - 1).getLiveStartTime());
    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    final void finishRefreshOnUi() {

        // This may be called off the UI thread, so the view work is posted to the UI thread
        // instead of being done here.
        activity.runOnUiThread(new WorldFeatureReloadRunnable(this));
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        if (event instanceof LiveFeatureListResponse) {
            LiveFeatureListResponse roomMemberListResponse = (LiveFeatureListResponse) event;
            // A time of 0 means the page replaces the list; any other value means it is appended.
            long startTime = roomMemberListResponse.getTime();
            // On a failed result, loading ends with showEmpty false and liveItems and feedItems
            // keep their old contents.
            if (roomMemberListResponse.getResultCode() != 0) {
                setLoadingState(false);
                return;
            }
            if (roomMemberListResponse.getResultCode() == 0) {
                // liveItems is replaced even when the new list is null or empty, which affects the
                // cursor the next loadMore will read.
                liveItems = ((LiveFeatureListResponse) event).getLives();
                if (liveItems != null && liveItems.size() > 0) {
                    List<FeedItem> rawMessageList = MessageEntityBuilder.buildFromRawMessages(liveItems);
                    // Example: a time-0 response with 10 lives leaves 10 feed items; a following
                    // response with time T and 10 lives raises the count to 20.
                    if (startTime != 0) {
                        feedItems.addAll(rawMessageList);
                    } else {
                        feedItems.clear();
                        if (rawMessageList != null) {
                            feedItems.addAll(rawMessageList);
                        }
                    }
                    setLoadingState(false);
                } else {
                    // An empty or null page asks for the empty state and leaves feedItems
                    // unchanged, on a first page as well as on a later one.
                    setLoadingState(true);
                }

            } else {
                setLoadingState(false);
            }
        }
    }


    /**
     * Marked synchronized on the fragment, but the actual work runs later on the UI thread inside
     * WorldFeatureLoadRunnable, which carries showEmpty.
     */
    private synchronized void setLoadingState(final boolean showEmpty) {
        activity.runOnUiThread(new WorldFeatureLoadRunnable(this, showEmpty));
    }
}
