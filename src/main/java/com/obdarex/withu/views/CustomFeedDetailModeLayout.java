/*
 * Comment input bar for a feed detail screen: a text field capped at 200 characters, a
 * hold-to-talk voice mode, and mode icons that open a camera activity or load image and emoji
 * fragments into a panel supplied by the host. The host must call setContentPanel,
 * setPanelContainer, setFragmentManager and setRecordContainer before any panel or recording
 * method runs, since those views are used without null checks. Helper listeners and tasks are
 * built with this instance and read or change its package-private fields, such as modeState,
 * hasRecording and currentFragment. Text comments go out as type 1 and voice comments as type 4
 * through FeedCommands.
 */
package com.obdarex.withu.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.util.AsyncTaskExecutor;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CameraSystemActivity;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.fragment.FeedDetailModeBaseFragment;
import com.obdarex.withu.fragment.FeedDetailModeEmojiFragment;
import com.obdarex.withu.fragment.FeedDetailModeImageFragment;
import com.obdarex.withu.player.AudioRecordListener;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.MentionUtils;

/**
 * 留言面板
 */
public class CustomFeedDetailModeLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Runtime simple class name, so a subclass logs under its own name.
     */
    protected String logTag = getClass().getSimpleName();

    TextView sendButton;

    ImageView recordModeButton;

    private ViewGroup contentPanel;

    FrameLayout recordContainer;

    ViewGroup panelContainer;

    /**
     * Id of the mode icon whose fragment panel is open, or -1 when none is open;
     * isModeFragmentShown and setKeyboardState depend on this sentinel.
     */
    private int selectedModeId = -1;
    /**
     * Last click time and view id, kept by isRapidClick across all views; an id of 0 means no
     * click has been seen yet.
     */
    private long lastClickTime = 0;
    private int lastClickId = 0;

    FeedDetailModeBaseFragment currentFragment = null;

    /**
     * Static, so it is shared by every instance and filled once by the static block at the end of
     * the class; the camera key maps to null because it starts an activity instead of a fragment.
     */
    private static SparseArrayCompat<Class<? extends FeedDetailModeBaseFragment>> fragmentModes = new SparseArrayCompat<>();

    private View keyboardLayout;

    // 模式状态， 1 是打字模式，2是语音模式
    int modeState = 1;

    JyAtLimitEditText inputEditText;

    ChatModeRecordText recordTextView;

    long feedId;
    long targetId;

    String replyToName;
    long replyToId;

    long parentCommentId;

    /**
     * Passed to each newly created mode fragment and used by setKeyboardState to size the panel.
     */
    private int keyboardState;
    int inputMode;

    FragmentManager fragmentManager;

    // record related resource
    boolean hasRecording; //完成录音标志位
    long recordDuration;
    String recordFileName;
    private String extraString;
    private String extraTag;
    String recordMd5;

    /**
     * Flags read together in onRecordReleased to pick how the recording ends; onRecordProgress
     * sets the limit flag.
     */
    boolean recordCanceled = false;

    boolean recordLimitReached = false;

    ChatRecordDisplayView recordDisplayView;

    Activity activity;

    private ImageView cameraButton;
    private ImageView albumButton;
    private ImageView emojiButton;

    /**
     * Both listeners keep a reference to this layout and act on its recording fields.
     */
    private AudioRecordListener recordListener = new FeedDetailRecordListener(this);
    private ChatModeRecordText.OnRecordListener recordTextListener = new FeedDetailVoiceListener(this);

    public CustomFeedDetailModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomFeedDetailModeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CustomFeedDetailModeLayout(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {

        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // later used for logging, hiding the soft input and starting the camera.
        activity = (Activity) context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // so findViewById below can find them.
        layoutInflater.inflate(R.layout.feed_detailmode_choice, CustomFeedDetailModeLayout.this);

        keyboardLayout = findViewById(R.id.feeddetail_keybord_layout);
        keyboardLayout.setVisibility(VISIBLE);

        sendButton = (TextView) findViewById(R.id.feeddetail_send_button);

        sendButton.setOnClickListener(this);

        inputEditText = (JyAtLimitEditText) findViewById(R.id.feeddetail_edittext);

        inputEditText.setOnClickListener(new FeedCommentClickListener(this));

        inputEditText.setLimit(200);
        inputEditText.setLimitListener(new FeedDetailInputListener(this));
        inputEditText.setOnTouchListener(new FeedDetailTouchListener(this));
        inputEditText.setOnEditorActionListener(new FeedDetailEditorActionListener(this));
        inputEditText.addTextChangedListener(new FeedTextWatcher(this));

        // The send button starts disabled and unselected; nothing in this class enables it again.
        sendButton.setEnabled(false);
        sendButton.setSelected(false);

        recordModeButton = (ImageView) findViewById(R.id.feeddetail_mode_record);
        recordModeButton.setOnClickListener(this);

        recordTextView = (ChatModeRecordText) findViewById(R.id.feeddetail_record_text);
        recordTextView.setRecordListener(recordTextListener);

        cameraButton = (ImageView) findViewById(R.id.feeddetail_mode_camera);
        albumButton = (ImageView) findViewById(R.id.feeddetail_mode_systemalbum);
        emojiButton = (ImageView) findViewById(R.id.feeddetail_mode_emoji);
    }

    /**
     * The send button is left as it is; only the input field and the mode icons change.
     */
    public void setInputsEnabled(boolean enabled) {

        if (enabled) {
            inputEditText.setEnabled(true);

            recordModeButton.setEnabled(true);

            cameraButton.setEnabled(true);
            albumButton.setEnabled(true);
            emojiButton.setEnabled(true);
        } else {
            inputEditText.setEnabled(false);

            recordModeButton.setEnabled(false);

            cameraButton.setEnabled(false);
            albumButton.setEnabled(false);
            emojiButton.setEnabled(false);
        }
    }

    /**
     * Goes back to the plain bar: removes any mode fragment, drops the reply target and restores
     * the default hint, lets the content panel fill the height, collapses the panel to zero and
     * hides the soft input.
     */
    public void hideModePanel() {
        removeModeFragment();

        clearReplyTo();

        LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
        LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) panelContainer.getLayoutParams();

        sp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        sp.weight = 1;

        contentPanel.setLayoutParams(sp);

        mp.height = 0;
        mp.weight = 0;

        panelContainer.setLayoutParams(mp);

        keyboardLayout.setVisibility(View.VISIBLE);
        inputEditText.clearFocus();

        AppUtils.hideSoftInput(activity);

        // 把全部功能图标都恢复到原始状态
        for (int i = 0; i < fragmentModes.size(); i++) {
            findViewById(fragmentModes.keyAt(i)).setSelected(false);
        }

    }

    /**
     * Posting delays the work until the current message on the UI thread has finished, so it runs
     * after the visibility changes made in onClick.
     */
    public void scheduleLayout() {
        this.post(new FeedLayoutRefreshTask(this));
    }

    /**
     * Looks up the fragment by its class's simple name used as a tag; commitAllowingStateLoss lets
     * the removal go through even after the activity state has been saved, and selectedModeId is
     * reset even when no fragment is found.
     */
    private void removeModeFragment() {
        if (selectedModeId != -1) {
            Class<? extends FeedDetailModeBaseFragment> fragmentClass = fragmentModes.get(selectedModeId);
            if (fragmentClass != null) {
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getSimpleName());
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    currentFragment = null;
                }

            }
            selectedModeId = -1;
        }
    }

    /**
     * 调整面板UI的大小
     *
     * @param btoggle ：真是展示的是功能面板，假是展示的是键盘背景颜色
     */
    void adjustPanelHeights(int height, boolean btoggle) {
        // When btoggle is true the content panel keeps weight 1 and height 0 so it takes whatever
        // space is left above a panel of fixed height; when false the panel collapses to height 0.
        LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
        LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) panelContainer.getLayoutParams();

        if (btoggle) {
            sp.weight = 1;
            sp.height = 0;

            contentPanel.setLayoutParams(sp);

            mp.weight = 0;
            mp.height = AppUtils.getDimensionOrZero(R.dimen.feeddetail_modekeyboard_height);

            panelContainer.setLayoutParams(mp);
        } else {
            sp.weight = 1;
            sp.height = LinearLayout.LayoutParams.MATCH_PARENT;

            contentPanel.setLayoutParams(sp);

            mp.height = 0;
            panelContainer.setLayoutParams(mp);
        }

        contentPanel.postInvalidate();
        panelContainer.postInvalidate();
    }

    /**
     * Leaves any mode fragment, collapses the panel, toggles the soft keyboard, focuses the text
     * field, resets the emoji icon and clears the selection on all mode icons.
     */
    final void showKeyboardMode() {

        removeModeFragment();

        LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
        LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) panelContainer.getLayoutParams();

        sp.weight = 1;
        sp.height = LinearLayout.LayoutParams.MATCH_PARENT;

        contentPanel.setLayoutParams(sp);

        mp.height = 0;
        panelContainer.setLayoutParams(mp);

        AppUtils.toggleKeyboard();

        keyboardLayout.setVisibility(VISIBLE);
        inputEditText.requestFocus();

        ((ImageView) findViewById(R.id.feeddetail_mode_emoji)).setImageResource(R.drawable.btn_feeddetail_biaoqing);

        for (int i = 0; i < fragmentModes.size(); i++) {
            findViewById(fragmentModes.keyAt(i)).setSelected(false);
        }
    }

    /**
     * Does nothing while a mode fragment is open, so the panel is not closed.
     */
    public void restoreKeyboardMode() {
        if (selectedModeId == -1) {
            showKeyboardMode();
        }
    }

    /**
     * Wires every key of fragmentModes (camera, album, emoji) to this click handler.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (fragmentModes.size() > 0) {
            for (int i = 0; i < fragmentModes.size(); i++) {
                findViewById(fragmentModes.keyAt(i)).setOnClickListener(this);
            }
        }
    }

    /**
     * Set by clicks that are about to hide the keyboard on purpose, so onKeyboardVisibilityChanged
     * does not reset the hint when that happens; it is cleared again after one keyboard event.
     */
    boolean pendingFragmentOpen = false;

    @Override
    public void onClick(View v) {
        // A click that comes within 500 ms of the previous click on any view is dropped.
        if (isRapidClick(v)) {
            return;
        }

        pendingFragmentOpen = false;

        switch (v.getId()) {
            case R.id.feeddetail_mode_record:
                // Toggles between text mode (1) and voice mode (2) by swapping the visibility of
                // the text field and the hold-to-talk view, and switches the button icon to match.
                if (modeState == 1) {
                    modeState = 2;
                    recordModeButton.setImageResource(R.drawable.btn_chat_custommode_jianpan);
                    inputEditText.setVisibility(View.GONE);
                    recordTextView.setVisibility(View.VISIBLE);
                } else // 当前2的情况
                {
                    modeState = 1;
                    recordModeButton.setImageResource(R.drawable.btn_chat_custommode_shuo);
                    inputEditText.setVisibility(View.VISIBLE);
                    recordTextView.setVisibility(View.GONE);
                }

                if (modeState == 2) {
                    scheduleLayout();
                }

                break;

            case R.id.feeddetail_send_button:
                sendText();
                break;

            case R.id.feeddetail_mode_camera:

                EventLogger.logEvent(activity, "g_feed_comment_graph");

                // While a call is in progress the camera is not opened and pendingFragmentOpen
                // stays false.
                if (CallGuard.blockIfInCall(true)) {
                    break;
                }
                pendingFragmentOpen = true;

                showKeyboardMode();
                // The result comes back to the activity under FeedDetailActivity.RQUEST_GROUP_IMG,
                // not to this view.
                CameraSystemActivity.startForResult(activity, FeedDetailActivity.RQUEST_GROUP_IMG, 2);
                break;

            default:
                // Album and emoji: highlights only the clicked icon, then opens that mode's
                // fragment.
                pendingFragmentOpen = true;

                for (int i = 0; i < fragmentModes.size(); i++) {
                    int key = fragmentModes.keyAt(i);
                    if (key == v.getId()) {
                        findViewById(key).setSelected(true);
                    } else {
                        findViewById(key).setSelected(false);
                    }
                }

                // Tapping emoji again while the emoji fragment is showing toggles back to the
                // keyboard instead of reopening the fragment.
                if (v.getId() == R.id.feeddetail_mode_emoji && currentFragment instanceof FeedDetailModeEmojiFragment) {
                    showKeyboardMode();
                    currentFragment = null;
                    selectedModeId = -1;
                    return;
                }

                // Updated even when the same fragment class is already current, in which case no
                // new fragment is created below.
                selectedModeId = v.getId();

                if (selectedModeId == R.id.feeddetail_mode_emoji) {
                    EventLogger.logEvent(activity, "g_feed_comment_emoji");
                } else {
                    EventLogger.logEvent(activity, "g_feed_comment_pic");
                }

                Class<? extends FeedDetailModeBaseFragment> fragmentClass = fragmentModes.get(selectedModeId);

                if (fragmentClass != null) {
                    // A new fragment is built only when the class differs from the current one,
                    // and it receives a snapshot of the feed, reply, record and keyboard fields
                    // taken at this moment.
                    if (currentFragment == null || !TextUtils.equals(fragmentClass.getSimpleName(), currentFragment.getClass().getSimpleName())) {
                        currentFragment = FeedDetailModeBaseFragment.newInstance(fragmentClass, feedId, targetId, keyboardState, inputMode, extraString, replyToId, replyToName, extraTag, recordMd5, parentCommentId);

                        if (currentFragment != null) {
                            AppUtils.hideSoftInput(activity);
                            inputEditText.clearFocus();
                            // The soft input is hidden first and the swap runs 100 ms later,
                            // letting the keyboard start closing before the panel appears.
                            postDelayed(new FeedFragmentSwitchTask(this, v), 100);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing while feedId is 0 or less; with a valid feed the panel is hidden even when the
     * text is empty and nothing is sent.
     */
    final void sendText() {
        if (feedId > 0) {
            sendTextMessage(inputEditText.getEncodedText());
            hideModePanel();
        }

    }

    public boolean isModeFragmentShown() {
        return selectedModeId != -1;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setPanelContainer(ViewGroup panelContainer) {
        this.panelContainer = panelContainer;
    }

    public void setContentPanel(ViewGroup contentPanel) {
        this.contentPanel = contentPanel;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    /**
     * The @ id is cleared to 0 when the member list cache has no group for this target; example: a
     * targetId of 42 that is missing from the cache leaves an @ id of 0.
     */
    public void setTargetId(long targetId) {
        this.targetId = targetId;

        inputEditText.setAtId(targetId);

        if (!AlbumManager.getInstance().getMemberListCache().containsGroup(targetId)) {
            inputEditText.setAtId(0L);
        }
    }

    public void setInputType(int inputType) {
        inputMode = inputType;
        applyInputType(inputMode);
    }

    /**
     * Input type 0 puts the field in mode 1; any other value puts it in mode 0.
     */
    private void applyInputType(int inputType) {
        switch (inputType) {
            case 0:
                inputEditText.setMode(1);
                break;
            default:
                inputEditText.setMode(0);
                break;
        }
    }

    /**
     * Only stores the reply target; setHint must run afterwards for the record button and text
     * mode to reflect it.
     */
    public void setReplyTo(long avatarId, String replyToName) {
        this.replyToId = avatarId;
        this.replyToName = replyToName;
    }

    /**
     * Also resets the hint, which shows the record button again because replyToId is now 0.
     */
    public void clearReplyTo() {
        this.replyToId = 0l;
        this.replyToName = null;
        this.setHint(AppUtils.getStringRes(R.string.chat_input_hint));
    }

    public void setParentCommentId(long parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setRecordContainer(FrameLayout recordContainer) {
        this.recordContainer = recordContainer;
    }

    /**
     * A null hint keeps the current hint but still updates the record button and mode.
     */
    public void setHint(String hint) {
        if (hint != null) {
            inputEditText.setHint(hint);
        }
        recordModeButton.setVisibility(replyToId == 0 ? View.VISIBLE : View.GONE);//指定人回复时按钮不显示

        // 如果设置了回复信息，输入法状态切换到输入模式
        if (replyToId > 0) {
            modeState = 1;
            recordModeButton.setImageResource(R.drawable.btn_chat_custommode_shuo);
            inputEditText.setVisibility(View.VISIBLE);
            recordTextView.setVisibility(View.GONE);
        }
    }

    public JyAtLimitEditText getInputEditText() {
        return inputEditText;
    }

    /**
     * Returns true when the click comes no more than 500 ms after the previous one, whatever the
     * view, and the stored time moves forward even for dropped clicks; example: clicks at 1000,
     * 1400 and 1800 ms drop the second and third, because each gap is 400 ms.
     */
    protected boolean isRapidClick(View view) {
        if (view != null) {
            // 是否是短时间内同一个view按钮的快速操作
            boolean sameId = true;

            // The first click ever only records its id and time and falls through to return false.
            if (lastClickId == 0) {
                lastClickId = view.getId();
                lastClickTime = System.currentTimeMillis();
            } else {

                int viewId = view.getId();
                long nowTime = System.currentTimeMillis();

                if (viewId == lastClickId) {
                    if (nowTime - lastClickTime > 500) {
                        sameId = false;
                    }
                    lastClickTime = nowTime;
                } else {
                    if (nowTime - lastClickTime > 500) {
                        sameId = false;
                    }

                    lastClickTime = nowTime;
                    lastClickId = viewId;
                }

                return sameId;
            }
        }

        // A null view is never treated as rapid.
        return false;
    }

    boolean keyboardVisible;

    /**
     * Called by the host when the soft keyboard shows or hides.
     */
    public void onKeyboardVisibilityChanged(boolean bVisible, int h, int oldh) {
        Logger.d(logTag, "keybordHeightChagned bVisible:" + bVisible + ",h:" + h + ",oldh:" + oldh);

        // 等待打开面版的时候，不用管键盘的事件
        keyboardVisible = bVisible;

        // A hide that was not caused by opening a panel schedules a hint reset on the UI thread.
        if (!keyboardVisible && !pendingFragmentOpen) {
            post(new FeedHintResetTask(this));
        }

        pendingFragmentOpen = false;
    }

    /**
     * An empty or null message is ignored; otherwise a type 1 comment is built from the stored
     * feed, target, reply and parent fields, sent, and the input is cleared and collapsed.
     */
    public void sendTextMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MomentComment comment = new MomentComment();
            comment.setUid(LoginUserManager.getInstance().getUid());
            comment.setItemId(feedId);
            comment.setTargetId(targetId);
            comment.setCommentType(1);
            comment.setContent(msg);
            comment.setReplyCount(replyToId);
            comment.setImgSize(MentionUtils.getMentionIdsString(msg));
            comment.setParentId(parentCommentId);
            // For a positive target that has no group in the member list cache, the comment also
            // carries the display name and avatar of the cached single entity.
            if (targetId > 0 && (!AlbumManager.getInstance().getMemberListCache().containsGroup(targetId))) {
                comment.setDisplayName(SingleEntityCache.getInstance().getEntity().getName());
                comment.setAvatar(SingleEntityCache.getInstance().getEntity().getAvatar());
                comment.setReplyNick(replyToName);
            } else {
                comment.setReplyNick(replyToName);
            }
            FeedCommands.sendFeedCommentWithType(inputMode, comment);

            inputEditText.getEditable().clear();
            hideModePanel();
        }
    }

    /**
     * Runs a FeedSaveTask for the given audio path on AsyncTaskExecutor, off the UI thread.
     */
    public void executeAsync(final String audioPath) {
        AsyncTaskExecutor.execute(new FeedSaveTask(this, audioPath), false);

    }

    public void resetInput() {
        hideModePanel();
    }

    public JyAtEditText getAtEditText() {
        return inputEditText;
    }

    /**
     * Sends only after a recording has finished (hasRecording) and only for a positive feedId; the
     * comment content is the recorded file name with type 4.
     */
    public void sendRecording() {
        if (hasRecording) {
            if (feedId > 0) {
                MomentComment comment = new MomentComment();
                comment.setUid(LoginUserManager.getInstance().getUid());
                comment.setItemId(feedId);
                comment.setTargetId(targetId);
                comment.setCommentType(4);
                comment.setContent(this.recordFileName);
                // The duration is cast from long to int.
                comment.setSoundLen((int) this.recordDuration);
                comment.setReplyCount(replyToId);
                comment.setImgSize(recordMd5);
                comment.setParentId(parentCommentId);
                if (targetId > 0 && (!AlbumManager.getInstance().getMemberListCache().containsGroup(targetId))) {
                    comment.setDisplayName(SingleEntityCache.getInstance().getEntity().getName());
                    comment.setAvatar(SingleEntityCache.getInstance().getEntity().getAvatar());
                    comment.setReplyNick(replyToName);
                } else {
                    comment.setReplyNick(replyToName);
                }

                FeedCommands.sendFeedCommentWithType(inputMode, comment);
                this.resetInput();
            }
        }
    }

    /**
     * When the reported progress reaches exactly 60, marks the limit as reached and closes the
     * recording overlay; the recordContainer must already be set.
     */
    final void onRecordProgress(long seconds) {

        if (60L == seconds) {
            recordLimitReached = true;
            recordTextView.setBackgroundResource(R.drawable.cc15);
            recordContainer.setVisibility(View.GONE);
            recordContainer.removeAllViews();
        }
    }

    final void onRecordPressed() {
        // Each press clears the cancel flag and starts recording for recordListener on the shared
        // AudioRecorder.
        recordCanceled = false;

        registerRecordListener();
        recordTextView.setBackgroundResource(R.drawable.cc14);

    }

    /**
     * Hides and empties the recording overlay, then stops the shared recorder in either branch.
     */
    final void onRecordReleased() {
        recordTextView.setBackgroundResource(R.drawable.cc15);

        recordContainer.setVisibility(View.GONE);
        recordContainer.removeAllViews();

        // A cancel, a reached limit or a missing recording clears the limit flag; any other
        // release sets it to true, so a normal release with hasRecording true ends with
        // recordLimitReached set.
        if (recordCanceled || recordLimitReached || !hasRecording) {
            recordLimitReached = false;
            stopRecorder();
        } else {
            recordLimitReached = true;
            stopRecorder();
        }
    }

    public void stopRecorder() {
        AudioRecorder.getInstance().stopRecord();
    }

    public void registerRecordListener() {
        AudioRecorder.getInstance().setRecordListener(recordListener);
    }

    /**
     * The state is always stored, but the panel is resized only while a mode fragment is open.
     */
    public void setKeyboardState(int keyboardState) {
        this.keyboardState = keyboardState;

        if (selectedModeId != -1) {
            LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) panelContainer.getLayoutParams();

            // State 1 hides the content panel and lets the mode panel fill the height; any other
            // value shows the content and sizes the panel to the keyboard_height dimension.
            if (keyboardState == 1) {
                contentPanel.setVisibility(View.GONE);
                mp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                panelContainer.setLayoutParams(mp);
            } else {
                contentPanel.setVisibility(View.VISIBLE);
                mp.height = AppUtils.getDimensionOrZero(R.dimen.keyboard_height);
                panelContainer.setLayoutParams(mp);
            }
        }
    }

    static {
        // Keys are the three mode icon ids; SparseArrayCompat keeps them sorted by id, which sets
        // the order of the loops that iterate with keyAt.
        fragmentModes.put(R.id.feeddetail_mode_camera, null);
        fragmentModes.put(R.id.feeddetail_mode_systemalbum, FeedDetailModeImageFragment.class);
        fragmentModes.put(R.id.feeddetail_mode_emoji, FeedDetailModeEmojiFragment.class);
    }

}
