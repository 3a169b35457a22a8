/*
 * Shows the moments for one uid ("key_uid") and adds a music bar, a publish button and a settings
 * button. The loader flow is the same as in the friend moment list: initData registers
 * momentListener, creates a MessageFeed and refreshes, and onUpdate posts FeedMomentUpdateTask to
 * the UI thread. initData also sets musicListener on the XiamiPlayer singleton. onDestroyView
 * clears that listener, and onDestroy stops the player. The publish and settings buttons are shown
 * only when the uid equals the logged-in user's uid. The music bar is hidden while musicAnimView
 * plays its animation and is shown again through onAnimEnd.
 */
package com.obdarex.withu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.MomentSettingActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.adapter.FeedMomentAdapter;
import com.obdarex.withu.album.EventBroadcaster;
import com.obdarex.withu.album.GroupCache;
import com.obdarex.withu.album.MessageFeed;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.LiveNotificationController;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.FeedFlowMusicAnimView;
import com.obdarex.withu.views.FeedMusicPlayBottomView;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.JyChatRootRelativeLayout;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class FeedMomentFragment extends QinJianBaseFragment implements View.OnClickListener,
        ItemSupplier, UserLookup, MessageFeed.FeedListener, FeedFlowMusicAnimView.AnimCallback {
    private LiveNotificationController liveNotificationHelper;
    /**
     * Set from the arguments in onCreateView and replaced by reloadFromIntent, where a missing
     * extra gives -1. Compared with LoginUserManager's uid to decide whether the owner-only
     * buttons are shown.
     */
    private long userUid;

    /**
     * 标题栏
     */
    View titleBg;
    private ImageView backButton;
    private TextView titleText;
    private ImageView settingButton;
    FeedMusicPlayBottomView musicPlayView;
    private ImageView dongtaiButton;

    SwipeRefreshLoadLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    FeedMomentAdapter adapter;
    EmptyProgressLayout emptyProgressLayout;
    private MessageFeed feedLoader;
    /**
     * Notice height minus title height, computed in initData; for example, dimensions of 120 and
     * 48 give 72. If both lookups return zero, it is 0.
     */
    float noticeOffset;
    /**
     * Reset to 0 together with noticeOffset when reloadFromIntent switches uid.
     */
    float scrollOffset;

    private FeedPraiseAnimView praiseAnimView;
    FeedFlowMusicAnimView musicAnimView;
    private JyChatRootRelativeLayout rootView;
    View bottomLayout;

    LongSparseArray<Contact> userCache = new LongSparseArray<>();
    List<FeedItem> moments = new ArrayList<>();
    int position = -1;

    /**
     * 监听个人动态的信息
     */
    private GroupCache.GroupCacheListener momentListener = new FeedMomentDataListener(this);
    /**
     * 监听音乐播放的信息
     */
    private XiamiPlayer.FeedListener musicListener = new FeedMomentMusicListener(this);


    public static FeedMomentFragment newInstance(long uid) {
        FeedMomentFragment fragment = new FeedMomentFragment();
        Bundle args = new Bundle();
        args.putLong("key_uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedmoment, container, false);
        this.userUid = getArguments().getLong("key_uid");
        initViews(rootView);
        initData();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        liveNotificationHelper.release();
        // Undoes the setFeedListener(musicListener) call made in initData.
        XiamiPlayer.getInstance().setFeedListener(null);

        // The fragment is detached from the loader before the loader is unregistered and nulled.
        // After that, requestFeeds and loadMore do nothing.
        if (feedLoader != null) {
            feedLoader.clearListener(this);
            feedLoader.unregister();
            feedLoader = null;
        }
    }

    public void reloadFromIntent(Intent intent) {
        this.userUid = intent.getLongExtra("key_uid", -1L);
        // Both offsets start again from 0, and initData then recomputes noticeOffset for the new
        // list.
        this.noticeOffset = 0;
        this.scrollOffset = 0;
        if (moments != null) {
            moments.clear();
        }

        if (feedLoader != null) {
            feedLoader.clearListener(this);
            feedLoader.unregister();
            feedLoader = null;
        }

        emptyProgressLayout.showProgress();
        adapter.setItemListener(this);
        adapter.setActionListener(this);
        adapter.setUserId(userUid);
        adapter.setItems(moments);

        if (moments == null || moments.isEmpty()) {
            emptyProgressLayout.showEmpty(getString(R.string.feed_list_empty));
        }
        // The title background starts fully transparent again for the new list.
        titleBg.setAlpha(0.0f);
        // Owner check: only the logged-in user's own list gets the publish and settings buttons.
        if (userUid == LoginUserManager.getInstance().getUid()) {
            dongtaiButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.VISIBLE);
        } else {
            dongtaiButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.INVISIBLE);
        }

        // Builds a new loader for userUid and registers the music and GroupCache listeners again.
        initData();
    }

    private void initViews(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.feedmoment_recycler_swipe);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new FeedMomentLayoutListener(this, rootView));
        emptyProgressLayout = (EmptyProgressLayout) rootView.findViewById(R.id.emptyprogressview);
        emptyProgressLayout.showProgress();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedmoment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FeedMomentAdapter(activity, userUid, 1);
        adapter.setItemListener(this);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new FeedMomentRefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new FeedMomentLoadMoreListener(this));
        // Scroll events go to FeedMomentScrollListener, which receives this fragment.
        recyclerView.addOnScrollListener(new FeedMomentScrollListener(this));

        titleBg = rootView.findViewById(R.id.feedmoment_title_bg);
        backButton = (ImageView) rootView.findViewById(R.id.feedmoment_title_back);
        titleText = (TextView) rootView.findViewById(R.id.feedmoment_title_titlename);
        titleText.setText(AppUtils.getStringOrEmpty(R.string.feedmoment_title));
        settingButton = (ImageView) rootView.findViewById(R.id.feedmoment_title_setting);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        bottomLayout = rootView.findViewById(R.id.feedmoment_bottom_layout);
        musicPlayView = (FeedMusicPlayBottomView) rootView.findViewById(R.id.feedmoment_bottom_music_play);
        dongtaiButton = (ImageView) rootView.findViewById(R.id.feedmoment_bottom_dongtai);
        musicPlayView.setOnClickListener(this);
        dongtaiButton.setOnClickListener(this);

        // The same owner check as in reloadFromIntent, so the buttons match the uid from the
        // arguments.
        if (userUid == LoginUserManager.getInstance().getUid()) {
            dongtaiButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.VISIBLE);
        } else {
            dongtaiButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
        }
        praiseAnimView = (FeedPraiseAnimView) rootView.findViewById(R.id.feedmoment_animlayout);
        adapter.setPraiseAnimView(praiseAnimView);

        musicAnimView = (FeedFlowMusicAnimView) rootView.findViewById(R.id.feedmoment_music_animview);
        musicAnimView.setListener(this);
        // musicAnimView is shared: the adapter gets it, and this fragment receives its onAnimEnd
        // callback.
        adapter.setMusicAnimView(musicAnimView);

        this.rootView = (JyChatRootRelativeLayout) rootView.findViewById(R.id.feedmoment_rootview);
        this.rootView.setTouchInterceptor(new FeedMomentChatListener(this));
        musicPlayView.getViewTreeObserver().addOnGlobalLayoutListener(new FeedMomentLayoutPositionListener(this));
        liveNotificationHelper = new LiveNotificationController(rootView.findViewById(R.id.live_notification));
    }

    private void initData() {
        EventBroadcaster.getInstance().clear();
        GroupCache.getInstance().addListener(momentListener);
        // Resolved through AppUtils.getDimensionOrZero, so a missing dimension counts as 0 in the
        // subtraction.
        noticeOffset = AppUtils.getDimensionOrZero(R.dimen.feedflow_notice_height)
                - AppUtils.getDimensionOrZero(R.dimen.feedflow_title_height);
        // Registered before the loader is created; onDestroyView clears it.
        XiamiPlayer.getInstance().setFeedListener(musicListener);
        feedLoader = new MessageFeed(userUid);
        feedLoader.setListener(this);
        requestFeeds();
    }

    @Override
    protected void registerEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null){
            adapter.notifyDataSetChanged();
            adapter.resumeItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter != null){
            adapter.pauseItems();
        }
    }

    @Override
    public UserInfo findUser(long uid) {
        UserInfo userInfo ;
        if (userCache == null) {
            userInfo = new UserInfo();
        } else {
            userInfo = new UserInfo();
            Contact contact = userCache.get(uid);
            if (contact != null) {
                userInfo.setNickname(contact.getName());
                userInfo.setAvatar(contact.getAvatarUrl());
            }
        }
        return userInfo;
    }

    @Override
    public GroupInfo getGroupInfo() {
        return new GroupInfo();
    }

    final void finishRefreshOnUi() {
        // Posts FeedMomentReloadTask through activity.runOnUiThread, so it may be called from any
        // thread.
        activity.runOnUiThread(new FeedMomentReloadTask(this));
    }

    final void requestFeeds() {
        if (feedLoader != null) {
            feedLoader.refresh();
        }
    }

    final void loadMore() {
        // Load-more is switched off before the request is made, and nothing in this method turns
        // it back on.
        swipeRefreshLayout.setLoadMoreEnabled(false);
        if (feedLoader != null) {
            feedLoader.loadMore();
        }
    }

    final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onUpdate(boolean success, MessageFeed.UpdateType updateType, List<FeedItem> updateList, FeedItem updateItem, boolean hasMore) {
        // A result that arrives after the fragment has left its activity is dropped; otherwise it
        // goes to FeedMomentUpdateTask on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new FeedMomentUpdateTask(this, updateType, success, updateList, hasMore, updateItem));
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.feedmoment_title_back:
                activity.finish();
                break;
            case R.id.feedmoment_title_setting:
                MomentSettingActivity.launch(activity);
                break;
            case R.id.feedmoment_bottom_dongtai:
                // Stops any music and logs the "moments_crt" event before opening the publish
                // screen.
                XiamiPlayer.getInstance().stop();
                EventLogger.logEvent(activity, "moments_crt");
                FeedPublishActivity.launch(activity);
                break;
            case R.id.feedmoment_bottom_music_play:
                // Toggles playback. A playing bar is paused; otherwise playback starts at the
                // bar's position, unless CallGuard.blockIfInCall returns true.
                if (musicPlayView.getPlaying()) {
                    XiamiPlayer.getInstance().pause();
                } else if (!CallGuard.blockIfInCall(false)) {
                    XiamiPlayer.getInstance().playOrResume(musicPlayView.getPosition());
                }
                break;
            default:
                break;
        }
    }

    final void startMusicScaleAnimation() {
        // Animates a "scale" value on this fragment from 1.0 to 1.1 over 300 ms.
        // FeedMomentScaleListener receives each update, and FeedMomentAnimatorListener receives
        // the start and end events.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(this, "scale", new float[]{1.0F, 1.1F});
        scaleAnimator.setDuration(300);
        scaleAnimator.start();
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new FeedMomentScaleListener(this));
        scaleAnimator.addListener(new FeedMomentAnimatorListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player singleton in addition to removing the listeners, so music does not keep
        // playing after this screen is destroyed.
        XiamiPlayer.getInstance().stop();
        EventBroadcaster.getInstance().clear();
        GroupCache.getInstance().removeListener(momentListener);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
    }

    public void hideMusicBar() {
        // INVISIBLE keeps the bar's layout space, so the views around it do not shift.
        // onAnimEnd shows it again.
        musicPlayView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimEnd() {
        musicPlayView.setVisibility(View.VISIBLE);
    }
}
