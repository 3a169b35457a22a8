/*
 * Shows one group's feed as a scrolling list, with a title bar, a bottom bar of group actions, a
 * music player bar and a quick-comment box. Members get chat, live and publish buttons;
 * non-members get join and follow controls, plus a ListPresenter that pages the feed in. The feed
 * list, group header values and process events can arrive off the UI thread, so each one is handed
 * to a small task on the UI thread before views change. Listeners are attached to GroupDataCache,
 * the member list cache and XiamiPlayer per groupId. They must be detached before groupId changes
 * or the fragment dies.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.GroupSettingActivity;
import com.obdarex.withu.activity.LiveRecordActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.FeedFlowAdapter;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.EventBroadcaster;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.ListPresenter;
import com.obdarex.withu.album.MemberListCache;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.LiveNotificationController;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.FeedFlowMusicAnimView;
import com.obdarex.withu.views.FeedMusicPlayBottomView;
import com.obdarex.withu.views.FeedPraiseAnimView;
import com.obdarex.withu.views.FeedQuickCommentView;
import com.obdarex.withu.views.JyChatRootRelativeLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowNoticeBoardLayout;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class FeedFlowFragment extends QinJianBaseFragment implements View.OnClickListener,
        ItemSupplier, UserLookup, MemberListCache.Listener, ListPresenter.ListCallback,
        FeedFlowMusicAnimView.AnimCallback, FeedFlowNoticeBoardLayout.OnAvatarClickListener {

    /**
     * Built in initViews with the groupId of that moment; reloadFromIntent later points it at a
     * new group with setFeedId instead of building a new one.
     */
    FeedFlowAdapter adapter;

    /**
     * Keys the GroupDataCache listeners, so it must not change while they are attached;
     * reloadFromIntent removes them first.
     */
    long groupId;
    private long userId;
    private int feedType;
    /**
     * Read from the "key_content" argument with a default of false; together with feedType == -1
     * it makes Back open the main screen when this activity is alone in its task.
     */
    private boolean showContent = false;
    private JyChatRootRelativeLayout rootView;

    FeedQuickCommentView quickCommentView;
    View bottomLayout;
    private ViewGroup bottomLayout1;
    private ViewGroup bottomLayout3;
    FeedMusicPlayBottomView musicPlayBottomView;
    private ImageView chatButton;
    private ImageView liveButton;
    private ImageView feedButton;
    private ViewGroup groupStatusTextLayout;
    private ViewGroup groupFollowLayout;
    private TextView groupStatusText;
    TextView groupFollowText;
    SwipeRefreshLoadLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    EmptyProgressLayout emptyProgressLayout;

    View titleBg;
    private ImageView titleBack;
    TextView titleName;
    private ImageView titleSetting;

    private FeedPraiseAnimView praiseAnimView;
    FeedFlowMusicAnimView musicAnimView;

    private Dialog dialog;

    List<FeedItem> feedItems = new ArrayList<>();
    /**
     * Uid-to-user lookup read by findUser and by the owner/admin check in onAvatarClick; while it
     * is null, findUser returns blank users.
     */
    LongSparseArray<UserInfo> feedCache;
    /**
     * Only created for groups the user is not a member of, so every use checks it for null.
     */
    ListPresenter feedLoader;
    /**
     * Set from the success flag of onHeaderChanged; it picks between follow and unfollow on click
     * and sets the follow text.
     */
    boolean isFollowed = false;

    /**
     * These header fields are copied from onHeaderChanged and later pushed into the adapter and
     * getGroupInfo by updateBottomBar.
     */
    int groupRole;
    int groupStatus;
    /**
     * Stays -1 until the first header arrives; updateBottomBar handles -1 in its final branch,
     * which shows the in-progress text and leaves it unclickable.
     */
    int groupStatusCode = -1;
    String groupCoverUrl;
    String groupName;
    String groupNotice;
    String groupExtra;
    int groupMemberCount;

    GroupInfo groupInfo;
    /**
     * True when the member list cache has loaded, not when the user has signed in; onHeaderChanged
     * waits for the cache while it is false.
     */
    boolean isLoggedIn = false;

    int pendingIndex = -1;
    /**
     * Set in initData to the notice height minus the title height; reloadFromIntent resets it to 0
     * before computing it again.
     */
    float titleOffset;
    float scrollOffset;

    private LiveNotificationController liveNotification;

    private XiamiPlayer.FeedListener messageListener = new PlayerCallback(this);

    private FeedStateListener adapterListener = new QuickCommentListener(this);

    private FeedQuickCommentView.CommentListener quickCommentListener = new CommentKeyboardListener(this);

    EmptyDataListener feedListener = new FeedRefreshListener(this);

    /**
     * Registered with GroupDataCache for members in initData, and for every group on each
     * refreshFeed.
     */
    EmptyDataListener groupFeedListener = new FeedDataListener(this);

    // Lets the UI tasks in this package refresh the bottom bar.
    static void refreshBottomBar(FeedFlowFragment fragment, boolean showGroupStatus) {
        // Static so the package's UI tasks can call the private updateBottomBar without it being
        // opened to other callers.
        fragment.updateBottomBar(showGroupStatus);
    }

    /**
     * Packs the arguments under the same keys that onCreateView reads back; reloadFromIntent reads
     * "key_gid" and "key_uid" from an Intent instead.
     */
    public static FeedFlowFragment newInstance(long groupId, long userId, int type, boolean showContent) {
        FeedFlowFragment fragment = new FeedFlowFragment();
        Bundle args = new Bundle();
        args.putLong("key_gid", groupId);
        args.putLong("key_uid", userId);
        args.putInt("key_type", type);
        args.putBoolean("key_content", showContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedflow, container, false);

        // The arguments are read before initViews because the adapter is built there with groupId.
        groupId = getArguments().getLong("key_gid");
        userId = getArguments().getLong("key_uid");
        feedType = getArguments().getInt("key_type");
        showContent = getArguments().getBoolean("key_content", false);

        // Views are set up before initData, because initData registers listeners and requests data
        // that will later write to these views.
        initViews(rootView);
        initData();

        return rootView;
    }


    private void initViews(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id
                .feedflow_recycler_swipe);

        // Waits for the first layout pass of the inflated view; LayoutReadyListener gets the
        // fragment and the root view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, rootView));

        emptyProgressLayout = (EmptyProgressLayout) rootView.findViewById(R.id
                .emptyprogressview);
        // The progress indicator stays until the first feed result or the empty state replaces it.
        emptyProgressLayout.showProgress();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedflow_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The fragment acts as the adapter's group info and user provider, through getGroupInfo
        // and findUser, and as its notice-board listener.
        adapter = new FeedFlowAdapter(activity, groupId, recyclerView);
        adapter.setGroupInfoProvider(this);
        adapter.setUserProvider(this);
        adapter.setNoticeBoardListener(this);
        adapter.setFragmentListener(adapterListener);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh goes through RefreshListener and load-more through LoadMoreListener;
        // each is bound to this fragment.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));

        // FeedScrollListener tracks scrolling, which the title fade uses together with titleOffset
        // and scrollOffset.
        recyclerView.addOnScrollListener(new FeedScrollListener(this));

        /*
        title
         */
        titleBg = rootView.findViewById(R.id.feedflow_title_bg);
        titleBack = (ImageView) rootView.findViewById(R.id.feedflow_title_back);
        titleName = (TextView) rootView.findViewById(R.id.feedflow_title_titlename);
        titleSetting = (ImageView) rootView.findViewById(R.id.feedflow_title_setting);//设置
        titleBack.setOnClickListener(this);
        titleSetting.setOnClickListener(this);

        /*
        bottom-layiout
         */
        bottomLayout = rootView.findViewById(R.id.feedflow_bottom_layout);
        bottomLayout1 = (ViewGroup) rootView.findViewById(R.id
                .feedflow_bottom_layout1);//查找[聊天，直播，动态]
        bottomLayout3 = (ViewGroup) rootView.findViewById(R.id
                .feedflow_bottom_layout3);

        musicPlayBottomView = (FeedMusicPlayBottomView) rootView.findViewById(R.id
                .feedflow_bottom_music_play);
        chatButton = (ImageView) rootView.findViewById(R.id.feedflow_bottom_liaotian);//聊天
        liveButton = (ImageView) rootView.findViewById(R.id.feedflow_bottom_zhibo);//直播
        feedButton = (ImageView) rootView.findViewById(R.id.feedflow_bottom_dongtai);//动态

        groupStatusTextLayout = (ViewGroup) rootView.findViewById(R.id
                .feedflow_bottom_groupstatus_text_layout);
        groupFollowLayout = (ViewGroup) rootView.findViewById(R.id
                .feedflow_bottom_group_follow_layout);
        groupStatusText = (TextView) rootView.findViewById(R.id
                .feedflow_bottom_groupstatus_text);
        groupFollowText = (TextView) rootView.findViewById(R.id.feedflow_bottom_group_follow);

        //事件监听
        bottomLayout3.setOnClickListener(this);
        musicPlayBottomView.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        feedButton.setOnClickListener(this);
        groupStatusTextLayout.setOnClickListener(this);
        groupFollowLayout.setOnClickListener(this);

        // Starts in the member layout; updateBottomBar switches to the non-member layout once the
        // header is known.
        bottomLayout1.setVisibility(View.VISIBLE);
        bottomLayout3.setVisibility(View.GONE);

        praiseAnimView = (FeedPraiseAnimView) rootView.findViewById(R.id.feedflow_animlayout);
        adapter.setPraiseAnimView(praiseAnimView);

        musicAnimView = (FeedFlowMusicAnimView) rootView.findViewById(R.id
                .feedflow_music_animview);
        musicAnimView.setListener(this);
        adapter.setMusicAnimView(musicAnimView);

        this.rootView = (JyChatRootRelativeLayout) rootView.findViewById(R.id.feedflow_rootview);
        // KeyboardListener gets touches on the root layout before its children do, so the
        // quick-comment keyboard can be handled.
        this.rootView.setTouchInterceptor(new KeyboardListener(this));

        quickCommentView = (FeedQuickCommentView) rootView.findViewById(R.id.feedflow_edit_view);
        quickCommentView.setListener(quickCommentListener);

        liveNotification = new LiveNotificationController(rootView.findViewById(R.id
                .live_notification));

        // First visit of a member: show the welcome guide once
        if (AlbumManager.getInstance().getMemberListCache().containsGroup(groupId)
                && LoginUserManager.getInstance().isLoggedIn()
                && PreferenceStore.getInstance().getBoolean("key_feedflow_firstwelcome", true)) {
            FirstWelcomeDialogFragment.waitForLayout(((FragmentActivity) activity)
                    .getSupportFragmentManager(), feedButton, 2);

            PreferenceStore.getInstance().putValue("key_feedflow_firstwelcome", false);
        }
    }

    private void initData() {
        // Clears broadcaster state left by an earlier group, both at first creation and when
        // reloadFromIntent calls this again.
        EventBroadcaster.getInstance().clear();
        if (!AlbumManager.getInstance().getMemberListCache().isLoaded()) {
            isLoggedIn = false;
        } else {
            isLoggedIn = true;
        }
        // Members only listen to the group cache. Non-members also get a ListPresenter starting at
        // 0 and a member-list listener, so the fragment learns if they join.
        if (AlbumManager.getInstance().getMemberListCache().containsGroup(groupId)) {
            GroupDataCache.getInstance(groupId).addListener(groupFeedListener, false);
        } else {
            feedLoader = new ListPresenter(groupId, 0);
            feedLoader.setListener(this);
            GroupDataCache.getInstance(groupId).addListener(feedListener, false);
            AlbumManager.getInstance().getMemberListCache().addListener(this);
        }

        // For example, a 200 px notice with a 48 px title gives an offset of 152 px. A missing
        // dimension counts as 0 because getDimensionOrZero is used.
        titleOffset = AppUtils.getDimensionOrZero(R.dimen.feedflow_notice_height) - AppUtils.getDimensionOrZero(R.dimen
                .feedflow_title_height);

        // Replaces any feed listener already on the shared player; onDestroyView sets it back to
        // null.
        XiamiPlayer.getInstance().setFeedListener(messageListener);

        // Asks for the group's live room list each time data is set up, including after
        // reloadFromIntent.
        LiveCommandSender.requestRoomList(groupId);
    }

    @Override
    protected void registerEvents() {
        // Subscribes to six event types; their responses arrive in onProcessEvent.
        subscribedTypes.add(36866);
        subscribedTypes.add(36867);
        subscribedTypes.add(4127);
        subscribedTypes.add(4107);
        subscribedTypes.add(3);
        subscribedTypes.add(1114118);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // The full rebind picks up changes made while the fragment was paused, before items
            // resume their playback or animation.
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

    /**
     * This never returns null. A missing cache or an unknown uid yields a blank UserInfo, so
     * callers can read fields without checks.
     */
    @Override
    public UserInfo findUser(long uid) {
        UserInfo photo;

        // Both a missing cache and a missing uid lead to a fresh UserInfo, so no null ever reaches
        // the adapter.
        if (null == feedCache) {
            photo = new UserInfo();
        } else {
            photo = feedCache.get(uid);
            if (null == photo) {
                photo = new UserInfo();
            }
        }
        return photo;
    }

    @Override
    public GroupInfo getGroupInfo() {
        // Created on first call with only the group id, then updated in place on each call, so
        // values from earlier headers stay.
        if (null == groupInfo) {
            groupInfo = new GroupInfo();
            groupInfo.setGroupId(groupId);
        }

        // Name and member count are applied together, and only when a name has arrived, so an
        // empty header cannot wipe a known name.
        if (!TextUtils.isEmpty(groupName)) {
            groupInfo.setName(groupName);
            groupInfo.setMemberCount(groupMemberCount);
        }

        if (!TextUtils.isEmpty(groupNotice)) {
            // The notice text is used as the cover only for non-members.
            if (!AlbumManager.getInstance().getMemberListCache().containsGroup(groupId)) {
                groupInfo.setCover(groupNotice);
            }
        }

        if (!TextUtils.isEmpty(groupExtra)) {
            groupInfo.setExtra(groupExtra);
        }
        return groupInfo;
    }

    final void finishRefreshOnUi() {
        // Posted to the UI thread because this can be reached from data callbacks on other
        // threads.
        activity.runOnUiThread(new PostRefreshTask(this));
    }

    final void refreshFeed() {
        // Only non-members page through feedLoader; members get fresh data only from the
        // GroupDataCache listener added next.
        if (feedLoader != null) {
            feedLoader.refresh();
        }
        GroupDataCache.getInstance(groupId).addListener(groupFeedListener, false);
        LiveCommandSender.requestRoomList(groupId);
    }

    final void loadMore() {
        // Load-more is turned off before the request, so a second swipe cannot start an
        // overlapping page load.
        swipeRefreshLayout.setLoadMoreEnabled(false);
        if (feedLoader != null) {
            feedLoader.loadMore();
        }
    }

    final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onListChanged(final boolean success, final ListPresenter.UpdateType type,
                              final List<FeedItem> items, FeedItem first, final boolean hasMore) {

        // Results can arrive after the fragment has detached; then getActivity() is null and the
        // update is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new FeedListUpdateTask(this, type, success, items, hasMore,
                    first));
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on the same view are dropped before any action runs.
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.feedflow_title_back:
                // During a VoIP call, Back only finishes this screen so the call screen is not
                // covered by the main screen.
                if (MVoipManager.getInstance().getCallInfo() != null) {
                    activity.finish();
                    break;
                }

                // When the feed was opened on its own (feedType -1 or showContent) and this is the
                // task's only activity, the main screen opens on tab 1 first, so Back does not
                // leave the app.
                if (feedType == -1 || showContent) {
                    if (AppUtils.isSingleActivityTask(activity)) {
                        QinJianMainActivity.startWithTab(activity, 1);
                    }
                }
                activity.finish();
                break;
            case R.id.feedflow_title_setting:
                //设置
                EventLogger.logEvent(activity, "gdata");
                GroupSettingActivity.start(activity, groupId);
                break;
            case R.id.feedflow_bottom_dongtai:
                if (null != groupFeedListener) {
                    EventLogger.logEvent(activity, "group_feed");

                    GroupInfo item = getGroupInfo();

                    // Music stops before leaving for the publish screen, and again before the live
                    // screen below.
                    XiamiPlayer.getInstance().stop();
                    FeedPublishActivity.launchForGroup(activity, item.getGroupId(), item.getName());
                }
                break;
            case R.id.feedflow_bottom_zhibo:
                if (null != groupFeedListener) {
                    EventLogger.logEvent(activity, "group_live");

                    GroupInfo item = getGroupInfo();

                    XiamiPlayer.getInstance().stop();

                    // Live recording is refused while the call is in an active session with main
                    // video enabled; the user gets a toast, and the click returns without starting
                    // the live screen.
                    if (MVoipManager.getInstance().getCallInfo() != null &&
                            EngineSdkCallState.swigToEnum(MVoipManager.getInstance().getCallInfo
                                    ().getCallState().ordinal
                                            ()) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
                            && MVoipManager.getInstance().getCallInfo().getCallConfiguration()
                            .isMainVideoEnabled()) {
                        ToastUtils.show(AppUtils.getStringOrEmpty(R.string
                                .voip_video_session_ing));
                        return;
                    }
                    LiveRecordActivity.start(activity, item.getGroupId(), -1L);
                }
                break;
            case R.id.feedflow_bottom_liaotian:
                if (null != groupFeedListener) {
                    EventLogger.logEvent(activity, "group_chat");
                    GroupInfo item = getGroupInfo();
                    ChatListActivity.startChatWithSource(activity, 1,
                            item.getGroupId(), item.getGroupId(), 0);
                }
                break;
            case R.id.feedflow_bottom_music_play:
                //pause-resume播放
                if (musicPlayBottomView.isPlaying()) {
                    XiamiPlayer.getInstance().pause();
                } else {
                    // Resuming is skipped when CallGuard reports an ongoing call; pausing is
                    // always allowed.
                    if (!CallGuard.blockIfInCall(false)) {// 通话拦截
                        XiamiPlayer.getInstance().playOrResume(musicPlayBottomView.getCurrentSong());
                    }
                }
                break;
            case R.id.feedflow_bottom_groupstatus_text_layout:
                EventLogger.logEvent(activity, "group_add");

                // Nothing happens until groupInfo exists, which getGroupInfo creates. Type 8
                // applies with the inviter's name; any other type applies by link.
                if (groupInfo != null) {
                    if (feedType == 8) {
                        ApplyGroupActivity.startApplyGroup(activity, groupId, userId, groupInfo
                                .getName(), groupInfo.getVerify(), groupInfo.getVerifyType());
                    } else {
                        ApplyGroupActivity.startApplyByLink(activity, groupId, groupInfo.getName(),
                                groupInfo.getVerify());
                    }
                }
                break;
            case R.id.feedflow_bottom_group_follow_layout:
                // Without a network the toast is shown and no loading state starts, so nothing is
                // left spinning.
                if (!NetworkUtil.hasUsableNetwork(activity)) {
                    ToastUtils.showWarning(AppUtils.getStringRes(R.string.feed_list_error));
                    return;
                }
                showLoading();

                // The request only sends open or close; isFollowed is not changed here, and the
                // new state comes back through later events.
                if (isFollowed) {
                    GroupFollowSync.sendGroupClose(groupId);
                } else {
                    EventLogger.logEvent(activity, "group_follow");
                    GroupFollowSync.sendGroupOpen(groupId);
                }

                break;
            default:
                break;
        }
    }

    final void animateScale() {
        // Animates a property named "scale" on this fragment from 1.0 to 1.1 over 300 ms;
        // ScaleUpdateListener handles each frame and HideAnimatorListener handles start and end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scale", 1.0f, 1.1f);
        animator.setDuration(300);
        animator.start();
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ScaleUpdateListener(this));

        animator.addListener(new HideAnimatorListener(this));
    }

    public void reloadFromIntent(Intent intent) {
        // Listeners are removed from the old group's cache before groupId is replaced, because the
        // cache instance is looked up by groupId.
        GroupDataCache.getInstance(groupId).removeListener(feedListener);
        GroupDataCache.getInstance(groupId).removeListener(groupFeedListener);
        // A missing "key_gid" gives -1, which finishes the activity below instead of loading
        // anything.
        groupId = intent.getLongExtra("key_gid", -1);
        userId = intent.getLongExtra("key_uid", -1);
        // The feed type still comes from the fragment arguments, not from the new intent.
        feedType = getArguments().getInt("key_type");

        if (groupId != -1) {
            titleOffset = 0.0f;
            scrollOffset = 0.0f;
            if (feedItems != null) {
                feedItems.clear();
            }

            // The old presenter is detached and unregistered; initData creates a new one if the
            // user is not a member of the new group.
            if (feedLoader != null) {
                feedLoader.clearListener(this);
                feedLoader.unregister();
                feedLoader = null;
            }

            emptyProgressLayout.showProgress();

            adapter.setFeedId(groupId);
            adapter.resetCounts();
            // The adapter gets the list just cleared, so the empty message replaces the progress
            // view until initData brings new data.
            adapter.setFeedItems(feedItems);

            if (feedItems == null || feedItems.isEmpty()) {
                emptyProgressLayout.showEmpty(getString(R.string.feed_list_empty));
            }

            // The title background is made fully transparent again, matching the reset
            // scrollOffset.
            titleBg.setAlpha(0.0f);

            initData();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The live notification and the player listener are released with the views, since they
        // refer to them.
        liveNotification.release();
        XiamiPlayer.getInstance().setFeedListener(null);
        if (feedLoader != null) {
            feedLoader.clearListener(this);
            feedLoader.unregister();
            feedLoader = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown that does not depend on views happens here: music stops and listeners come off
        // the member list, the group cache and the broadcaster.
        XiamiPlayer.getInstance().stop();

        AlbumManager.getInstance().getMemberListCache().removeListener(this);
        GroupDataCache.getInstance(groupId).removeListener(feedListener);
        GroupDataCache.getInstance(groupId).removeListener(groupFeedListener);
        EventBroadcaster.getInstance().clear();
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // Process events can come from any thread, so EventDispatchTask handles them on the UI
        // thread.
        activity.runOnUiThread(new EventDispatchTask(this, response));
    }

    /**
     * The success flag is kept as the follow state. If the member list has not loaded, the update
     * waits for onSelfGroupsChanged; otherwise the loading state is posted to the UI thread.
     */
    @Override
    public void onHeaderChanged(final boolean success, int role, int status, int pageStatus,
                                String image, String name, String topic, String content, int count) {
        isFollowed = success;
        groupRole = role;
        groupStatus = status;
        groupStatusCode = pageStatus;
        groupCoverUrl = image;
        groupName = name;
        groupNotice = topic;
        groupExtra = content;
        groupMemberCount = count;

        // While the member list is not loaded, the fragment registers for it and waits;
        // onSelfGroupsChanged then continues the update.
        if (!isLoggedIn) {
            AlbumManager.getInstance().getMemberListCache().addListener(this);
        } else {
            activity.runOnUiThread(new LoadingStateTask(this));
        }
    }

    private void updateBottomBar(boolean bottomBar) {
        // Members see settings and all three action buttons. Non-members get an INVISIBLE settings
        // icon, which keeps its space, plus the status and follow area.
        if (AlbumManager.getInstance().getMemberListCache().containsGroup(groupId)) {
            titleSetting.setVisibility(View.VISIBLE);

            bottomLayout1.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.VISIBLE);
            liveButton.setVisibility(View.VISIBLE);
            feedButton.setVisibility(View.VISIBLE);

            bottomLayout3.setVisibility(View.GONE);
        } else {
            titleSetting.setVisibility(View.INVISIBLE);

            bottomLayout1.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.GONE);
            liveButton.setVisibility(View.GONE);
            feedButton.setVisibility(View.GONE);

            bottomLayout3.setVisibility(View.VISIBLE);

            // Status code 0 shows a clickable join prompt, 2 hides the prompt, and any other
            // value, including the initial -1, shows in-progress text with its click handler
            // removed.
            if (bottomBar) {
                if (groupStatusCode == 0) {
                    groupStatusTextLayout.setVisibility(View.VISIBLE);
                    groupStatusTextLayout.setOnClickListener(this);
                    groupStatusText.setText(R.string.world_feedflow_groupstatus_notin);
                } else if (groupStatusCode == 2) {
                    groupStatusTextLayout.setVisibility(View.GONE);
                } else {
                    groupStatusTextLayout.setVisibility(View.VISIBLE);
                    groupStatusTextLayout.setOnClickListener(null);
                    groupStatusText.setText(R.string.world_feedflow_groupstatus_doing);
                }
            }

            if (isFollowed) {
                groupFollowText.setText(R.string.feedflow_followed);
            } else {
                groupFollowText.setText(R.string.feedflow_follow);
            }
        }

        // The header values are passed to the adapter, and only row 0, the header row, is redrawn
        // instead of the whole list.
        adapter.setHighlighted(isFollowed);
        adapter.setSourceTag(groupCoverUrl);
        adapter.setLayoutMode(feedType);
        adapter.setAnchorPosition(groupMemberCount);
        adapter.setPageType(groupRole);
        adapter.setSortType(groupStatus);
        adapter.notifyItemChanged(0);
        // The title keeps its old text when the header has no name.
        if (!TextUtils.isEmpty(groupName)) {
            titleName.setText(groupName);
        }

        // A layout listener is added on each call, so the music bar's position is measured after
        // the new bar layout applies.
        musicPlayBottomView.getViewTreeObserver().addOnGlobalLayoutListener(new LocationLayoutListener(this));
    }

    /**
     * Hides the music bar; onAnimEnd shows it again.
     */
    public void hideMusicBar() {
        musicPlayBottomView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimEnd() {
        musicPlayBottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelfGroupsChanged(List<GroupInfo> members) {
        // A null or empty group list does not resume the pending header update.
        if (members != null && !members.isEmpty()) {
            activity.runOnUiThread(new ResumeTask(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; data is read here and assumed non-null.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            List<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
            if (null != photos && !photos.isEmpty()) {
                // The first photo's large picture is used as both cover and thumbnail, locally and
                // in the request.
                if (groupInfo != null) {
                    groupInfo.setCover(photos.get(0).getLargePicture());
                    groupInfo.setCoverThumb(photos.get(0).getLargePicture());
                }

                if (adapter != null) {
                    adapter.stopNoticeBoard();
                }

                ProcessRequest request = new ProcessRequest();
                GroupSettingItem setting = new GroupSettingItem();
                setting.setGroupId(groupId);
                // The setting type is 18 and is sent to the shared ProcessManager; the outcome
                // arrives as a process event.
                setting.setType(18);
                setting.setCover(photos.get(0).getLargePicture());
                setting.setCoverThumb(photos.get(0).getLargePicture());
                request.setEntity(setting);
                ProcessManager.getInstance().dispatchRequest(request);
            }
        }

        // The cover dialog kept by onAvatarClick is closed on every result, whether or not a photo
        // was picked.
        if (null != dialog) {
            dialog.cancel();
        }
    }

    @Override
    public void onAvatarClick(View view) {
        // The cover menu opens only for owners or admins, as GroupUtils judges them from
        // feedCache.
        if ((GroupUtils.isOwner(feedCache) || GroupUtils.isAdmin(feedCache))) {
            EventLogger.logEvent(activity, "me_set_group_cover");

            ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(activity);
            // The dialog is stored so onActivityResult can cancel it after the picker returns.
            dialog = builder.getDialog();
            builder.setItems(new String[]{
                    AppUtils.getStringRes(R.string.feedflow_change_cover)
            }).setOnItemClickListener(new PictureOptionListener(this)).create().show();
        }
    }

    /**
     * The adapter reports quick-comment targets through this interface; the fragment's
     * QuickCommentListener receives them.
     */
    public interface FeedStateListener {

        void onFeedStateChanged(int feedType, long feedId, long commentId, long uidReplyed, String
                nickReplyed);
    }
}
