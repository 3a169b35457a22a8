/*
 * Runs the layer over a live as a full-screen dialog fragment that every kind of cover extends.
 * Subclasses give the layout and fill in the hooks onInitData, onSetupTracking, onInitView,
 * onViewReady and onExitRequested. onCreate reads the JyLiveWatchStart from the arguments, builds
 * the barrage queue, sender and event dispatcher, then registers for process events, group data
 * and the host id; onDestroy removes those registrations and releases the queue. Viewers, barrage
 * and likes from LiveBarrageManager become tasks run through the host activity on the UI thread,
 * and the presenters bound in onCreateView reach back through LiveRoomView for names, ids, the
 * queue and sending.
 */
package com.obdarex.withu.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.JyLiveUser;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.core.process.db.entity.WishMoneyInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.LiveBarrageManager;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.live.chat.BarrageQueueManager;
import com.obdarex.withu.live.chat.ChatListPresenter;
import com.obdarex.withu.live.chat.CommentInputPresenter;
import com.obdarex.withu.live.chat.LiveEventDispatcher;
import com.obdarex.withu.live.chat.PraisePresenter;
import com.obdarex.withu.live.chat.UserListManager;
import com.obdarex.withu.live.chat.VoiceListItem;
import com.obdarex.withu.live.toppacket.TopPacketAdapter;
import com.obdarex.withu.live.view.LiveRedPacketFloatLayout;
import com.obdarex.withu.live.view.LiveSlideFrameLayout;
import com.obdarex.withu.live.view.callback.LiveRoomView;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The layer shown over a live's video, as a full-screen dialog: the anchor, the viewers and their
 * count, likes, the status line, the barrage list, the reply bar, voice barrage and red packets.
 * The live it shows comes as a JyLiveWatchStart argument (its owner id is the group). Barrage and
 * viewers arrive through a LiveBarrageManager, sound switches and red packets through a
 * LiveEventDispatcher; everything that touches views runs on the UI thread.
 */
public abstract class LiveCoverBaseFragment extends DialogFragment
        implements View.OnClickListener, LiveRoomView, ProcessListener {

    /**
     * Key under which newInstance stores the JyLiveWatchStart and onCreate reads it back.
     */
    private static final String KEY_WATCH_START = "key_watch_start";

    /**
     * Builds the subclass by reflection, so every subclass needs a public no-argument constructor;
     * any failure comes out as IllegalArgumentException. The watch start goes into the arguments,
     * which the framework keeps when the fragment is recreated, so onCreate can read it.
     */
    public static <T extends LiveCoverBaseFragment> T newInstance(Class<T> type, JyLiveWatchStart watchStart) {
        T fragment;
        try {
            fragment = type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Bundle args = new Bundle();
        args.putParcelable(KEY_WATCH_START, watchStart);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach; runOnUiThread and onSlideEnd do nothing while it is null, so tasks sent
     * before attach are dropped.
     */
    Activity hostActivity;
    private JyLiveWatchStart watchStart;
    /**
     * Both are copied from the watch start in onCreate before onInitData runs, so subclasses can
     * use them there.
     */
    long liveId;
    long liveGroupId;
    /**
     * The viewer's own name: userName as the group shows it, hostName as their own profile has it.
     */
    String userName;
    String hostName;

    /**
     * Main-thread handler for posted work; onDestroyView removes every callback on it, including
     * ones subclasses post.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Object lock = new Object();
    /**
     * Delay of the next like animation while a batch of likes is played.
     */
    int delayMillis;
    /**
     * Filled by subclasses in onSetupTracking; onCreate registers for each type in it and
     * onDestroy unregisters for each type it holds then.
     */
    protected Set<Integer> eventTypes = new HashSet<Integer>();

    private View rootView;
    TextView titleView;
    View tipLayout;
    View luckyHistoryView;
    private ImageView anchorAvatarView;
    private TextView anchorNameView;
    private TextView viewerCountView;
    private TextView likeCountView;
    RecyclerView topPacketList;
    TopPacketAdapter topPacketAdapter;
    LiveRedPacketFloatLayout floatLayout;
    private CountDownTimer packetTimer;

    /**
     * Made at field initialisation, unlike the other presenters, which onCreateView creates; its
     * list is only bound in onCreateView.
     */
    final ChatListPresenter chatView = new ChatListPresenter(this);
    CommentInputPresenter panel;
    PraisePresenter praisePresenter;
    private UserListManager userList;
    private VoiceListItem voiceItem;
    BarrageQueueManager barrageManager;
    private LiveBarrageManager barrageSender;
    private LiveEventDispatcher eventDispatcher;

    /**
     * A HashSet, so a user given twice (by JyLiveUser's equals) is held once.
     */
    final Set<JyLiveUser> viewerSet = new HashSet<JyLiveUser>();
    int viewerCount;
    int likeCount;
    private boolean panelShowing;
    /**
     * At most one action waiting for the view; see postAction.
     */
    private Runnable pendingAction;

    /**
     * Kept in fields so onDestroy removes the very instances onCreate added.
     */
    private final CoverInfoListener coverInfoListener = new CoverInfoListener(this);
    private final HostIdCallback hostIdCallback = new HostIdCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built, which is why this happens in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.live_cover_dialog);
        // The arguments must come from newInstance; without them this or the next line throws.
        watchStart = getArguments().getParcelable(KEY_WATCH_START);
        liveId = watchStart.getLiveId();
        liveGroupId = watchStart.getOwnerId();

        // The queue, sender and dispatcher exist before onInitData, so subclass setup may use
        // them.
        barrageManager = new BarrageQueueManager();
        barrageManager.setListener(queueListener);
        barrageSender = new LiveBarrageManager(liveGroupId, liveId);
        barrageSender.setListener(barrageListener);
        eventDispatcher = new LiveEventDispatcher();
        eventDispatcher.setStatusListener(new PlaybackStateListener(this));
        eventDispatcher.setPhotoListener(new RedPacketListener(this));

        // Order matters: onSetupTracking fills eventTypes before the loop below registers each
        // type.
        onInitData(getArguments());
        onSetupTracking();
        for (Integer type : eventTypes) {
            ProcessManager.getInstance().addListener(type, this);
        }
        GroupDataCache.getInstance(liveGroupId).addListener(coverInfoListener, true);
        SingleEntityCache.getInstance().addListener(hostIdCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views missing from the subclass layout stay null, which each setter below checks before
        // use.
        rootView = inflater.inflate(getLayoutId(), container, false);
        titleView = (TextView) rootView.findViewById(R.id.live_title_text);
        anchorAvatarView = (ImageView) rootView.findViewById(R.id.anchor_avatar_img);
        anchorNameView = (TextView) rootView.findViewById(R.id.anchor_name_tv);
        viewerCountView = (TextView) rootView.findViewById(R.id.watch_count_tv);
        likeCountView = (TextView) rootView.findViewById(R.id.praise_count_tv);
        luckyHistoryView = rootView.findViewById(R.id.lucky_history_btn);
        chatView.initList(rootView, R.id.chat_list_lv);
        panel = new CommentInputPresenter(this);
        panel.initView(rootView, R.id.reply_layout);
        praisePresenter = new PraisePresenter(this);
        praisePresenter.initView(rootView, R.id.praise_view);
        userList = new UserListManager(this);
        userList.bindViews(rootView, R.id.user_head_rv);
        voiceItem = new VoiceListItem(this);
        voiceItem.bindViews(rootView, R.id.live_voicelist_layout);
        // Runs after the shared presenters are bound, so subclasses can use findView and the
        // presenters.
        onInitView(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the dialog fill the screen, keeps it open on touches outside it, and sends the
        // back key to backKeyListener instead of the default cancel.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(backKeyListener);
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the red packet countdown and drops every posted runnable so nothing touches the
        // destroyed views; a later addRedPackets makes a new timer.
        if (packetTimer != null) {
            packetTimer.cancel();
            packetTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration from onCreate; the dispatcher's listeners are cleared by
        // setting null, and the queue is released last.
        for (Integer type : eventTypes) {
            ProcessManager.getInstance().removeListener(type, this);
        }
        GroupDataCache.getInstance(liveGroupId).removeListener(coverInfoListener);
        SingleEntityCache.getInstance().removeListener(hostIdCallback);
        barrageSender.removeListener(barrageListener);
        eventDispatcher.setStatusListener(null);
        eventDispatcher.setPhotoListener(null);
        barrageManager.release();
    }

    // ---- the steps of the subclasses

    protected void onInitData(Bundle bundle) {
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView(Bundle savedInstanceState, View view);

    /**
     * The view is there: the red packet history opens the lucky list, sliding follows
     * isSlideEnabled, and the red packets the live already has are shown.
     */
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Optional in the layout; its click goes to onClick, which only subclasses fill in.
        if (luckyHistoryView != null) {
            luckyHistoryView.setOnClickListener(this);
        }
        // findView gives null for an id the layout lacks, and instanceof is false for null, so
        // such layouts skip this.
        View slide = findView(R.id.slide_root_layout);
        if (slide instanceof LiveSlideFrameLayout) {
            ((LiveSlideFrameLayout) slide).setSlideEnabled(isSlideEnabled());
        }
        // Red packets that came with the watch start are shown at once, and addRedPackets also
        // starts their countdown.
        if (watchStart.getLuckyList() != null && !watchStart.getLuckyList().isEmpty()) {
            addRedPackets(watchStart.getLuckyList());
        }
    }

    /**
     * Adds the process event types the subclass listens to (onEventReceived).
     */
    protected void onSetupTracking() {
    }

    public void onEventReceived(ResponseEntity event) {
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // Every process event for the registered types goes on to the subclass hook.
        onEventReceived(event);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Back first closes the reply bar; true when it did.
     */
    public boolean onBackPressed() {
        // The reply bar takes the back key before anything else.
        if (isPanelShowing()) {
            panel.hide();
            return true;
        }
        return false;
    }

    protected boolean isDismissable() {
        return false;
    }

    protected boolean isSlideEnabled() {
        return true;
    }

    protected abstract void onExitRequested();

    public void onNameChanged(String name) {
    }

    // ---- the views

    View findView(int id) {
        // Null before onCreateView and for ids not in the layout.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public JyLiveWatchStart getWatchStart() {
        return watchStart;
    }

    public ChatListPresenter getBarrageView() {
        return chatView;
    }

    /**
     * A null or empty text hides the status line.
     */
    public void showStatus(String text) {
        // The text goes to a UI-thread task, so this may be called from any thread.
        runOnUiThread(new TitleUpdateTask(this, text));
    }

    public void showNoNetwork(boolean show) {
        runOnUiThread(new TipViewTask(this, show));
    }

    /**
     * While another dialog is over the live (the red packets), the layer takes no touches.
     */
    public void setInteractive(boolean interactive) {
        // Nothing happens before the dialog exists; with FLAG_NOT_TOUCHABLE the window gets no
        // touch events.
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (interactive) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    public void setAnchorName(String name) {
        if (anchorNameView != null) {
            anchorNameView.setText(name);
        }
    }

    public void setAnchorAvatar(String avatar) {
        if (anchorAvatarView != null) {
            LoadParam param = new LoadParam();
            // The default avatar shows while the image loads.
            param.loadingResId = R.drawable.n_i_morentouxiang_200;
            ImageLoaderHelper.displayImage(avatar, anchorAvatarView, param);
        }
    }

    /**
     * The anchor's lines stand out in the barrage list.
     */
    public void setAnchorId(Long anchorId) {
        chatView.setSelfUserId(anchorId);
    }

    public void setWatchCount(int count) {
        // The count is kept for later use and shown as plain digits, e.g. 128 shows "128".
        viewerCount = count;
        showViewerCount(String.valueOf(count));
    }

    void showViewerCount(String text) {
        if (viewerCountView != null) {
            viewerCountView.setText(text);
        }
    }

    public void setLikeCount(int count) {
        likeCount = count;
        if (likeCountView != null) {
            likeCountView.setText(String.valueOf(likeCount));
        }
    }

    /**
     * Likes that came in add to the shown total.
     */
    void addLikes(int count) {
        // For example 12 shown and 3 coming in gives 15.
        setLikeCount(likeCount + count);
    }

    /**
     * The viewers in the room when the cover opens.
     */
    public void setWatchers(List<JyLiveUser> watchers) {
        // A null list is ignored; the set drops repeats while the user list gets the list as
        // given.
        if (watchers != null) {
            viewerSet.addAll(watchers);
            userList.setUsers(watchers);
        }
    }

    public void appendBarrages(List<JyLiveBrarrage> barrages) {
        // Runs through the host activity, so the barrage thread may call this.
        runOnUiThread(new ListDispatchTask(this, barrages));
    }

    /**
     * Voice barrage came in: it queues for playing.
     */
    public void onBarrageUpdated(List<JyLiveBrarrage> barrages) {
        runOnUiThread(new BarrageAppendTask(this, barrages));
    }

    // ---- red packets

    void addRedPackets(List<WishMoneyInfo> packets) {
        // The list is shown on the UI thread, while the timer is made here. The countdown lasts
        // the longest duration in the batch, in seconds times 1000, ticking each second: durations
        // 30 and 90 give 90000 ms, and an empty list gives a 0 ms timer. Any earlier countdown is
        // cancelled so only one runs.
        runOnUiThread(new TopPacketListLoader(this, packets));
        int longest = 0;
        for (WishMoneyInfo packet : packets) {
            longest = Math.max(longest, packet.getDuration());
        }
        if (packetTimer != null) {
            packetTimer.cancel();
        }
        packetTimer = new CountDownRefreshTimer(this, longest * 1000L, 1000L);
        packetTimer.start();
    }

    void showRedPacket(WishMoneyInfo packet) {
        // Runs on the UI thread, so it may be called from a listener thread.
        runOnUiThread(new FloatPacketShowTask(this, packet));
    }

    void showPacketContainer() {
        if (topPacketList != null) {
            topPacketList.setVisibility(View.VISIBLE);
        }
    }

    // ---- the reply bar

    boolean isPanelShowing() {
        return panelShowing;
    }

    /**
     * Hiding the reply bar gives the bottom buttons back (onPanelShown).
     */
    void setPanelVisible(boolean visible) {
        panelShowing = visible;
        if (!visible) {
            onPanelShown();
        }
    }

    public void onPanelShown() {
    }

    /**
     * The layer was slid aside: the keyboard goes too.
     */
    void onSlideEnd() {
        if (hostActivity != null) {
            AppUtils.hideSoftInput(hostActivity);
        }
    }

    // ---- work that waits for the view

    void postAction(Runnable action) {
        // With a view the action is posted now; without one it waits, and a newer action replaces
        // one already waiting, so only the last survives until runPendingAction.
        if (getView() != null) {
            handler.post(action);
        } else {
            pendingAction = action;
        }
    }

    boolean isPendingAction() {
        return pendingAction != null;
    }

    void runPendingAction() {
        // The field is cleared before posting, so a second call posts nothing.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            handler.post(action);
        }
    }

    void runOnUiThread(Runnable task) {
        // Before onAttach the task is dropped; Activity.runOnUiThread runs it at once when already
        // on the UI thread, else posts it.
        if (hostActivity != null) {
            hostActivity.runOnUiThread(task);
        }
    }

    // ---- LiveRoomView, for the presenters

    @Override
    public String getViewerName() {
        // The group name wins; the profile name is used when it is null or empty.
        return TextUtils.isEmpty(userName) ? hostName : userName;
    }

    @Override
    public long getRoomId() {
        return liveGroupId;
    }

    @Override
    public long getLiveId() {
        return liveId;
    }

    /**
     * The reply bar has closed.
     */
    @Override
    public void onReplyBarClosed() {
        setPanelVisible(false);
    }

    @Override
    public BarrageQueueManager getBarrageQueue() {
        return barrageManager;
    }

    /**
     * A reply typed in the bar goes out as text barrage.
     */
    @Override
    public void sendTextBarrage(String message) {
        // Only the message varies; the second argument is always 0 from here.
        barrageSender.sendText(message, 0);
    }

    /**
     * The voice entry was tapped: the queue moves on to the next voice barrage.
     */
    @Override
    public void skipVoiceBarrage() {
        barrageManager.skipCurrent();
    }

    private final BarrageQueueManager.BarrageListener queueListener = new BarrageQueueManager.BarrageListener() {
        @Override
        public void onQueueChanged(final int count, final JyLiveBrarrage playing) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (voiceItem != null) {
                        voiceItem.setData(playing, count);
                    }
                }
            });
        }
    };

    private final LiveBarrageManager.BarrageListener barrageListener = new LiveBarrageManager.BarrageListener() {
        @Override
        public void onUserChanged(final JyLiveUser liveUser, final LiveBarrageManager.BarrageEvent event) {
            // Two UI tasks in this order: the count first, then the head list; any event other
            // than ADD removes the user.
            runOnUiThread(new ViewerCountTask(LiveCoverBaseFragment.this, event, liveUser));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event == LiveBarrageManager.BarrageEvent.ADD) {
                        userList.addUser(liveUser);
                    } else {
                        userList.removeUser(liveUser);
                    }
                }
            });
        }

        @Override
        public void onMessages(List<JyLiveBrarrage> messages) {
            // Copied because it is handled later on the UI thread, so changes the sender makes to
            // its own list do not reach the queued task.
            appendBarrages(new ArrayList<JyLiveBrarrage>(messages));
        }

        @Override
        public void onLikes(List<JyLiveBrarrage> likes) {
            // Likes go to BarrageScheduleTask, the same path the playback cover uses.
            runOnUiThread(new BarrageScheduleTask(LiveCoverBaseFragment.this, likes));
        }

        @Override
        public void onNotices(List<JyLiveBrarrage> notices) {
            // Notices take the voice barrage path through onBarrageUpdated.
            onBarrageUpdated(notices);
        }
    };

    private final DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Every back key event, down and up, returns true, so the dialog's own cancel never
            // runs. Only the up event acts: it first closes the reply bar, and asks to exit only
            // when no bar was open and isDismissable allows it. The base isDismissable is false,
            // so here back alone never leaves.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && isDismissable()) {
                onExitRequested();
            }
            return true;
        }
    };
}
