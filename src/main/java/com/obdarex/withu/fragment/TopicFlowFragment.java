/*
 * Shows the feed of one topic and keeps it in step with a loader and the shared music player.
 * onCreateView reads the topic, builds the list, adapter, music bar and title bar, then creates a
 * PhotoListLoader for the topic id. The loader reports through onDataLoaded, which hands each
 * result to TopicFlowUpdateRunnable on the UI thread. Swipe refresh and load-more reach
 * refreshTopic and loadMore through small listener classes. reloadTopic swaps in a new topic by
 * dropping the old loader, clearing the list and building a new loader. onDestroyView detaches the
 * player listener and the loader, and onDestroy stops playback.
 */
package com.obdarex.withu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.adapter.TopicFlowAdapter;
import com.obdarex.withu.album.EventBroadcaster;
import com.obdarex.withu.album.PhotoListLoader;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.FeedFlowMusicAnimView;
import com.obdarex.withu.views.FeedMusicPlayBottomView;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.TitleLayout;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class TopicFlowFragment extends QinJianBaseFragment implements View.OnClickListener,
        PhotoListLoader.LoadCallback, FeedFlowMusicAnimView.AnimCallback {
	/**
	 * Set from the arguments in onCreateView and replaced by reloadTopic; initPresenter and
	 * initTitleBar dereference it, so it must be non-null before either runs.
	 */
	TopicInfo topic;
	SwipeRefreshLoadLayout swipeRefreshLayout;
	EmptyProgressLayout emptyLayout;
	TopicFlowAdapter adapter;
	FeedMusicPlayBottomView musicPlayView;
    FeedFlowMusicAnimView musicAnimView;
	private TitleLayout titleLayout;
	private RecyclerView recyclerView;
	private ImageView publishButton;
	/**
	 * The same list instance is handed to the adapter in reloadTopic and cleared there; it is
	 * never reassigned in this class.
	 */
	List<FeedItem> feedList = new ArrayList<FeedItem>();
    private FeedPraiseAnimView praiseAnimView;

    private PhotoListLoader presenter;

    /**
     * Built once per fragment; initPresenter registers it with the player singleton and
     * onDestroyView clears it again.
     */
    private XiamiPlayer.FeedListener presenterListener = new TopicFlowMusicListener(this);
	/**
	 * The topic goes under "key_content", the key onCreateView and reloadTopic read back, so the
	 * keys must stay equal.
	 */
	public static TopicFlowFragment newInstance(TopicInfo content) {
        TopicFlowFragment fragment = new TopicFlowFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_content", content);
        fragment.setArguments(args);
        return fragment;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topicflow, container, false);
		// Read before initViews, because the adapter constructor and initTitleBar both use the
		// topic.
		topic = (TopicInfo) getArguments().getSerializable("key_content");
		initViews(view);
		initPresenter(); 
		return view;

	}

	/**
	 * Intents without a topic under "key_content" are ignored and the current feed stays.
	 * Otherwise the old loader is told to drop this fragment and unregister before it is
	 * discarded, so it can no longer deliver into the new topic's list.
	 */
	public void reloadTopic(Intent intent) {
		topic = (TopicInfo) intent.getSerializableExtra("key_content");
		if (null != topic) {
			if (null != feedList) {
				feedList.clear();
			}
			if (presenter!=null) {
				presenter.clearListener(this);
				presenter.unregisterListeners();
				presenter = null;
			}
			emptyLayout.reset();
			adapter.resetCounts();
			adapter.setItems(feedList);
			// The list was just cleared, so this branch is always taken and the empty message
			// shows until the new loader delivers items.
			if (null == feedList || feedList.isEmpty()) {
				emptyLayout.showEmpty(getString(R.string.feed_list_empty));
			}
			initPresenter();
			initTitleBar();
		}
	}

	private void initViews(View view) {
		swipeRefreshLayout = (SwipeRefreshLoadLayout) view.findViewById(R.id.feedflow_recycler_swipe);

		emptyLayout = (EmptyProgressLayout) view.findViewById(R.id.emptyprogressview);
		// The progress state stays up until the first loaded result updates the view.
		emptyLayout.showProgress();
		recyclerView = (RecyclerView) view.findViewById(R.id.feedflow_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new TopicFlowAdapter(activity, topic, recyclerView);
		recyclerView.setAdapter(adapter);
		swipeRefreshLayout.setOnRefreshListener(new TopicFlowRefreshListener(this));
		swipeRefreshLayout.setOnLoadMoreListener(new TopicFlowLoadMoreListener(this));
		publishButton = (ImageView) view.findViewById(R.id.feedflow_bottom_publish);
		musicPlayView = (FeedMusicPlayBottomView) view.findViewById(R.id.feedflow_bottom_music_play);

		publishButton.setOnClickListener(this);
		musicPlayView.setOnClickListener(this);
        praiseAnimView = (FeedPraiseAnimView) view.findViewById(R.id.feedflow_animlayout);
        adapter.setPraiseAnimView(praiseAnimView);
        musicAnimView = (FeedFlowMusicAnimView) view.findViewById(R.id.feedflow_music_animview);
        musicAnimView.setListener(this);
        // post queues the anchor runnable on the UI thread's message queue, so it runs after the
        // current layout pass rather than now.
        musicPlayView.post(new TopicFlowAnchorRunnable(this));
        adapter.setMusicAnimView(musicAnimView);
		titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
		initTitleBar();
	}

	/**
	 * Clears the broadcaster singleton, builds a loader for the current topic id, makes this
	 * fragment its callback, pauses it and points the player's feed listener at this fragment. It
	 * is called again for every reloadTopic.
	 */
	private void initPresenter() {
		EventBroadcaster.getInstance().clear();
		presenter = new PhotoListLoader(topic.getTopicId());
		presenter.setListener(this);
		// In this class pause goes with refreshing (refreshTopic) and resume with loading more
		// (loadMore).
		presenter.pause();
		XiamiPlayer.getInstance().setFeedListener(presenterListener);
	}

	private void initTitleBar() {
		// Also rerun by reloadTopic, so the middle text shows the new topic's name.
		titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new TopicFlowBackClickListener(this));
		titleLayout.setMiddleText(topic.getTopicName(), 0, null);
		titleLayout.setRightText(AppUtils.getStringRes(R.string.topichistory_list_right_title), 0, new TopicFlowHistoryClickListener(this));
		titleLayout.getRightView().setEnabled(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter exists only after onCreateView, so the check covers a resume with no view built.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
			adapter.resumeItems();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != adapter) {
			adapter.pauseItems();
		}
	}

	@Override
	protected void registerEvents() {

	}

	/**
	 * Posts through activity.runOnUiThread, so callers on any thread can end a refresh.
	 */
	final void finishRefreshOnUi() {
		activity.runOnUiThread(new TopicFlowReloadRunnable(this));
	}

	final void refreshTopic() {
		if (null != presenter) {
			presenter.pause();
		}
	}

	/**
	 * The load-more indicator is cleared at once, before the loader is resumed.
	 */
	final void loadMore() {
		swipeRefreshLayout.setLoading(false);
		if (null != presenter) {
			presenter.resume();
		}
	}

	final void stopRefreshing() {
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onDataLoaded(boolean localChanged, TopicInfo topic, PhotoListLoader.UpdateType updateType, List<FeedItem> list, FeedItem updateItem,
			boolean hasMore) {
		// The loader may report after the fragment has left its activity; with no activity the
		// result is dropped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new TopicFlowUpdateRunnable(this, updateType, localChanged, list, topic, hasMore, updateItem));
		}
	}

	@Override
	public void onClick(View v) {
        // Repeated taps on the same view are swallowed here before any action runs.
        if (isDoubleClick(v)) {
            return;
        }
		switch (v.getId()) {
		case R.id.feedflow_title_back: {
			QinJianMainActivity.startWithTab(activity, 1);
			activity.finish();
			break;
		}
		case R.id.feedflow_bottom_publish:
			if (null != topic) {
            	// Playback is stopped before the publish screen opens.
            	XiamiPlayer.getInstance().stop();
				FeedPublishActivity.launchWithContent(activity, topic);
			}
			break;

		case R.id.feedflow_bottom_music_play: {
			if (musicPlayView.getPlaying()) {
				XiamiPlayer.getInstance().pause();
			} else {
                // When blockIfInCall returns true the break skips playOrResume, so nothing starts
                // during a call.
                if (CallGuard.blockIfInCall(false))
                    break;
				XiamiPlayer.getInstance().playOrResume(musicPlayView.getPosition());
			}

			break;
		}

		}

	}

	final void startMusicScaleAnimation() {
		// Animates a "scale" property on this fragment from 1 to 1.1 over 300 ms;
		// TopicFlowAnimationListener receives each frame and TopicFlowAnimatorListener the start
		// and end events.
		ObjectAnimator smallDisappear = ObjectAnimator.ofFloat(this, "scale", new float[] { 1, 1.1f });
		smallDisappear.setDuration(300);
		smallDisappear.start();
		smallDisappear.setInterpolator(new AccelerateInterpolator());
		smallDisappear.addUpdateListener(new TopicFlowAnimationListener(this));
		smallDisappear.addListener(new TopicFlowAnimatorListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching here keeps the player singleton from calling into this fragment once its views
		// are gone.
		XiamiPlayer.getInstance().setFeedListener((XiamiPlayer.FeedListener) null);
		if (null != presenter) {
			presenter.clearListener(this);
			presenter.unregisterListeners();
			presenter = null;
		}
	}

	@Override
	public void onProcessEvent(ResponseEntity event) {

	}

    /**
     * Hides the bottom music bar; onAnimEnd, the musicAnimView callback, shows it again.
     */
    public void hideMusicBar() {
        musicPlayView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimEnd() {
        musicPlayView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	XiamiPlayer.getInstance().stop();
    	EventBroadcaster.getInstance().clear();
    }

}
