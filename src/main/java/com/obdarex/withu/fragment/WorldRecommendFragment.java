/*
 * Shows recommendation results from the shared RecommendLoader singleton. Each time the page is
 * shown it registers itself as the loader's listener and starts a reload; when hidden or stopped
 * it clears the listener. Results come in through onResult and go to RecommendListUpdateTask on
 * the UI thread. Only pull-to-refresh is offered, because load-more is switched off. The adapter
 * and placeholder bitmap outlive view rebuilds, and the bitmap is recycled in onDestroy.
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

import com.obdarex.core.process.db.entity.BaseResult;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.WorldRecommendAdapter;
import com.obdarex.withu.album.RecommendLoader;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.EmptyProgressLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldRecommendFragment extends QinJianBaseFragment implements RecommendLoader.ResultListener {

    SwipeRefreshLoadLayout refreshLayout;
    EmptyProgressLayout emptyLayout;
    private RecyclerView recyclerView;
    WorldRecommendAdapter adapter;
    List<BaseResult> recommendItems = new ArrayList<>();
    /**
     * Decoded together with the adapter and released only in onDestroy, since the adapter still
     * uses it after the view is rebuilt.
     */
    private Bitmap placeholderBitmap = null;
    public static WorldRecommendFragment newInstance() {
        return new WorldRecommendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worldrecommend, container, false);
        initViews(view);
        return view;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
    }

    private void initViews(final View view) {

        emptyLayout = (EmptyProgressLayout) view.findViewById(R.id.emptyprogressview);
        // Shows the progress state until an update task changes it.
        emptyLayout.showProgress();
        refreshLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.worldrecommend_recycler_swipe);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new RecommendLayoutListener(this, view));

        recyclerView = (RecyclerView) view.findViewById(R.id.worldrecomend_recyclerview);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnScrollListener(new RecommendScrollListener(this));

        // On a rebuilt view the existing adapter is reused, so the bitmap is decoded only once for
        // each fragment instance.
        if (adapter == null) {
            placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.button_qunmengban200_n_m);
            adapter = new WorldRecommendAdapter(activity);
            adapter.setPlaceholderBitmap(placeholderBitmap);
            adapter.setRefreshLayout(refreshLayout);
        }

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RecommendRefreshListener(this));
        // The page only supports pull-to-refresh, so load-more stays off.
        refreshLayout.setLoadMoreEnabled(false);
    }

    private void reloadRecommend() {
        // The listener is set before reload so that the reload's result reaches this fragment.
        RecommendLoader.getInstance().setListener(this);
        RecommendLoader.getInstance().reload();

    }

    private void unregisterListener() {
        // The shared loader's clearListener takes no argument, so it removes whatever listener is
        // registered at that moment.
        RecommendLoader.getInstance().clearListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(tag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the view exists; onShown and onHidden do not touch any views,
        // so that is harmless here.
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

        // Acts only while marked visible. Becoming visible and then resuming can call reload
        // twice.
        if (getUserVisibleHint()) {
            onShown();
        }
    }

    @Override
    public void onStop() {
        Logger.d(tag, "onStop :" + getUserVisibleHint());
        super.onStop();

        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    /**
     * Every time the page is shown it starts a full reload; no earlier results are kept here.
     */
    private void onShown() {
        reloadRecommend();
    }

    private void onHidden() {
        unregisterListener();
    }

    final void finishRefreshOnUi() {

        activity.runOnUiThread(new RecommendInitRunnable(this));
    }

    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResult(boolean success, List<BaseResult> items) {

        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() != null) {

            getActivity().runOnUiThread(new RecommendListUpdateTask(this, success, items));
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's activity item is recycled together with the view, while the adapter itself
        // is kept for the next view.
        if(adapter!=null){
            adapter.recycleActivityItem();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycled once and then set to null, so repeated calls do nothing.
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }
}
