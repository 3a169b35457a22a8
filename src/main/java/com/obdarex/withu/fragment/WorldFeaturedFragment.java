/*
 * Shows the featured feed kept by the shared RecommendFeedManager singleton. The fragment counts
 * as shown when the pager marks it visible, or when it resumes while marked visible. On being
 * shown it registers itself as the manager's listener, starts a refresh and resumes the adapter's
 * items. On being hidden or stopped it clears the listener and pauses the items. Results come in
 * through onUpdate and go to FeaturedListUpdateTask on the UI thread. The adapter and placeholder
 * bitmap belong to the fragment instance and are kept when the view is rebuilt; the bitmap is
 * recycled only in onDestroy.
 */
package com.obdarex.withu.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.WorldFeaturedAdapter;
import com.obdarex.withu.album.RecommendFeedManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.LiveNotificationController;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldFeaturedFragment extends QinJianBaseFragment implements RecommendFeedManager.UpdateListener {
    SwipeRefreshLoadLayout refreshLayout;
    EmptyProgressLayout emptyLayout;
    private RecyclerView recyclerView;
    WorldFeaturedAdapter adapter;
    List<FeedItem> feedItems = new ArrayList<>();
    private LiveNotificationController liveNotifyView;
    private FeedPraiseAnimView praiseAnim;
    /**
     * Decoded at the same time as the adapter and shared with it; it stays alive while the view is
     * rebuilt and is recycled in onDestroy.
     */
    private Bitmap placeholderBitmap = null;
    public static WorldFeaturedFragment newInstance() {
        return new WorldFeaturedFragment();
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worldfeatured, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
    }

    private void initViews(final View view) {
        TitleLayout titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
        titleLayout.setTitle(AppUtils.getStringRes(R.string.homemian_shouye_title_selected), 0, null);
        titleLayout.setBackVisible(false);
        // Shows the progress state until the first update task changes it.
        emptyLayout = (EmptyProgressLayout) view.findViewById(R.id.emptyprogressview);
        praiseAnim = (FeedPraiseAnimView) view.findViewById(R.id.feedflow_animlayout);
        emptyLayout.showProgress();
        refreshLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.world_choice_recycler_swipe);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new WorldFeaturedLayoutListener(this, view));

        recyclerView = (RecyclerView) view.findViewById(R.id.world_choice_recyclerview);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnScrollListener(new WorldFeaturedScrollListener(this));
        // The adapter survives onDestroyView, so on a rebuilt view it is reused and the bitmap is
        // not decoded again; only the view-bound parts are attached again below.
        if (adapter == null) {
            placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_qunmengban200_n_m);
            adapter = new WorldFeaturedAdapter(activity);
            adapter.setBitmap(placeholderBitmap);
            adapter.setAnimIndex(2);
        }
        // praiseAnim and refreshLayout come from the view just inflated, so they are handed to the
        // adapter again on every view creation.
        adapter.setPraiseAnimView(praiseAnim);
        adapter.setRefreshLayout(refreshLayout);

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new WorldFeaturedRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new WorldFeaturedLoadMoreListener(this));
        // A new controller is made for each view; onDestroyView releases it.
        liveNotifyView = new LiveNotificationController(view.findViewById(R.id.live_notification));
    }

    /**
     * The listener is set before refresh is called, so the result of that refresh is delivered to
     * this fragment.
     */
    private void refreshFeatured() {
        RecommendFeedManager.getInstance().setListener(this);
        RecommendFeedManager.getInstance().refresh(false);

    }

    /**
     * clearListener takes no argument, so it removes whatever listener the shared manager holds at
     * that moment.
     */
    private void unregisterListener() {
        RecommendFeedManager.getInstance().clearListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(tag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // The pager may set the hint before the view exists; onShown and onHidden handle that case
        // because they check adapter for null.
        if (isVisibleToUser) {
            onShown();
        } else {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        Logger.d(tag, "onResume :" + getUserVisibleHint());
        super.onResume();

        // Only a page marked visible is shown on resume. A page that becomes visible and then
        // resumes can therefore call onShown twice and trigger two refreshes.
        if (getUserVisibleHint()) {
            onShown();
        }
    }

    @Override
    public void onStop() {
        Logger.d(tag, "onStop :" + getUserVisibleHint());
        super.onStop();

        // A page the pager has hidden already ran onHidden, so only the visible page has to
        // unregister here.
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    private void onShown() {
        refreshFeatured();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.resumeItems();
        }
    }

    private void onHidden() {
        unregisterListener();
        if (adapter != null) {
            adapter.pauseItems();
        }
    }

    final void loadMore() {

        // Load-more is switched off first so that repeated triggers do not queue several loadMore
        // calls on the manager.
        refreshLayout.setLoadMoreEnabled(false);
        RecommendFeedManager.getInstance().loadMore();
    }

    final void finishRefreshOnUi() {

        activity.runOnUiThread(new WorldFeaturedReloadRunnable(this));
    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onUpdate(boolean success, final RecommendFeedManager.UpdateType type, List<FeedItem> items, final FeedItem unreadItem, final boolean has_next) {

        // If the fragment is no longer attached, the update is dropped; otherwise every argument
        // is passed unchanged to the UI-thread task.
        if (getActivity() != null) {

            getActivity().runOnUiThread(new FeaturedListUpdateTask(this, type, success, items, has_next, unreadItem));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only resources tied to the view are released here; the adapter is kept for the next
        // view.
        liveNotifyView.release();
        if (adapter != null) {
            adapter.releaseActivityItem();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycled once and then set to null, so calling this again does nothing.
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }

    /**
     * A value set here before initViews runs is overwritten by the view lookup in initViews.
     */
    public void setPraiseAnim(FeedPraiseAnimView animView) {
        praiseAnim = animView;
    }
}
