/*
 * Base view for one chat row. It shows the time divider, avatar, name and role badge, the
 * send-state indicator and a debug line, and collapses consecutive messages from the same sender.
 * Callers first set providers, listeners, type and layout mode, then call bind. bind stores the
 * current, previous and next messages and runs updateView. updateView decides isSelf, runs
 * bindViews for the shared header and margin rules, attaches the content long-click, then
 * refreshViews loads the avatar, calls the bindContentByType hook that subclasses fill in, updates
 * send state and, in debug builds, the debug text. Subclasses must set contentView before bind for
 * the long-click to attach.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.PausableItem;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.activity.callback.ChatContactSource;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.messages.MessageManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.ChatMenuPopup;
import com.obdarex.withu.views.LimitLengthTextView;

/**
 * Message view wrapper
 */
public class ChatListBaseItemLayout extends LinearLayout implements PausableItem {
    protected final String TAG = getClass().getSimpleName();
    protected View nameLayout;
    /**
     * Set by subclasses. It is the target of the content long-click and the anchor passed to the
     * item listener.
     */
    protected View contentView;
    protected TextView timeText;
    protected TextView debugText;
    protected JyMessage message;
    /**
     * Neighbouring messages. prevMessage drives the time-gap and repeat-sender decisions in
     * bindViews.
     */
    protected JyMessage prevMessage;
    protected ItemSupplier chatInfoProvider;
    protected UserLookup userProvider;
    protected ItemActionListener itemListener;
    protected ChatMenuPopup.MenuActionListener popupListener;
    protected int position;
    protected Context context;
    protected View avatarLayout;
    protected View sendStateLayout;
    protected int messageType;
    private View debugLayout;
    protected ImageView avatarView;
    protected ImageView sendStateView;
    protected LimitLengthTextView nameText;
    protected JyMessage nextMessage;
    /**
     * True when this row continues the previous sender's run, in which case the name and avatar
     * are hidden.
     */
    protected boolean isRepeat;
    private View timeLayout;
    private View contentLayout;
    private View mainLayout;
    private View readHereLayout;
    private TextView identityText;
    /**
     * Only the value 1 is checked. It enables the extra top margin for other users' rows that show
     * a name or role badge.
     */
    private int layoutMode;
    /**
     * Computed in updateView before any binding, because avatar and name lookups depend on it.
     */
    protected boolean isSelf;
    protected ChatContactSource avatarProvider;
    /**
     * Registration target that subclasses use for per-message callbacks keyed by server sequence.
     */
    protected MessageManager callback;

    public ChatListBaseItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ChatListBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChatListBaseItemLayout(Context context) {
        super(context);
        this.context = context;
    }

    public void setMessage(JyMessage m) {
        message = m;
    }

    public void setPrevMessage(JyMessage m) {
        prevMessage = m;
    }

    public void setNextMessage(JyMessage m) {
        nextMessage = m;
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public void setItemListener(ItemActionListener listener) {
        itemListener = listener;
    }

    public void setPopupListener(ChatMenuPopup.MenuActionListener listener) {
        popupListener = listener;
    }

    public void setMessageType(int type) {
        messageType = type;
    }

    /**
     * The setters must run before updateView, which reads message and prevMessage. The current
     * message must be non-null.
     */
    public void bind(JyMessage current, JyMessage prev, JyMessage next) {
        setMessage(current);
        setPrevMessage(prev);
        setNextMessage(next);
        updateView();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChatInfoProvider(ItemSupplier chatInfoProvider) {
        this.chatInfoProvider = chatInfoProvider;
    }

    public void setUserProvider(UserLookup userProvider) {
        this.userProvider = userProvider;
    }

    public void setAvatarProvider(ChatContactSource avatarProvider) {
        this.avatarProvider = avatarProvider;
    }

    public void setCallback(MessageManager callback) {
        this.callback = callback;
    }

    @Override
    public void pauseItem() {
    }

    @Override
    public void resumeItem() {
    }

    public void updateView() {
        // A creator uid of 0 is treated as the local user as well as the logged-in uid.
        isSelf = message.getCreatorUid() == 0 || message.getCreatorUid() == LoginUserManager.getInstance().getUid();

        bindViews();

        // Special types and type 12 get no long-click. bindLongClick additionally excludes type 4
        // and needs both contentView and a listener.
        if (!message.isSpecialType() && message.getMsgType() != 12) {
            bindLongClick();
        }

        refreshViews();
    }

    public void onRecycle() {
    }

    protected void bindLongClick() {
        if (contentView != null && itemListener != null
                && message.getMsgType() != 4) {
            contentView.setOnLongClickListener(new ContentLongClickListener(this));
        }
    }

    private void refreshViews() {
        if (avatarView != null) {
            loadAvatar(avatarView);
        }

        // Subclass content binding runs after the avatar and before send state, so subclasses can
        // rely on bindViews having set isRepeat and the layout fields.
        bindContentByType();
        updateSendState();
        if (Logger.debugEnabled) {
            updateDebugInfo();
        }
    }

    /**
     * The animation and click handler are cleared first because a recycled row may still carry the
     * spinner or retry handler from another message. State 0 hides the indicator, 2 shows the
     * failure icon with a retry click, and 1 shows a spinning icon. Other states stay visible with
     * whatever image was last set.
     */
    private void updateSendState() {
        if (sendStateLayout != null) {
            sendStateView.clearAnimation();
            sendStateLayout.setOnClickListener(null);
            sendStateLayout.setVisibility(View.VISIBLE);
            if (message.getMsgState() == 0) {
                sendStateLayout.setVisibility(View.GONE);
            } else if (message.getMsgState() == 2) {
                sendStateView.setImageResource(R.drawable.n_b_fasongshibai_72_n);
                sendStateLayout.setOnClickListener(new SendStateClickListener(this));
            } else if (message.getMsgState() == 1) {
                sendStateView.setImageResource(R.drawable.img_chat_msg_sending);
                Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_animation);
                sendStateView.startAnimation(rotateAnim);
                sendStateLayout.setOnClickListener(null);
            }
        }
    }


    private void updateDebugInfo() {
        if (message != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("gid=").append(message.getToId()).append(" uid=").append(message.getCreatorUid()).append(" seq=").append(message.getMsgSeqServer()).append(" time=")
                    .append(message.getCreateTime()).append("  cid=").append(message.getMsgSeqLocal());
            debugText.setText(sb.toString());
        }
    }

    /**
     * When the to-type is valid, the self contact's avatar is used for self and the peer
     * contact's for others. Otherwise the user is looked up, and the name is set only if found.
     */
    protected void loadAvatar(ImageView avatar) {
        // For the local user the logged-in uid is used even when the creator uid is 0.
        long uid = isSelf ?
                LoginUserManager.getInstance().getUid() : message.getCreatorUid();
        if (message.isValidToType()) {
            if (isSelf) {
                AvatarLoader.loadAvatar(avatarProvider.getSelfContact().getUrl(),
                        R.drawable.n_i_morentouxiang_200, avatar);
            } else {
                AvatarLoader.loadAvatar(avatarProvider.getPeerContact().getUrl(),
                        R.drawable.n_i_morentouxiang_200, avatar);
            }
        } else {
            // In this branch the name text is only set when the user is found. Otherwise the
            // previous avatar and name of a recycled row remain.
            GroupInfo gi = chatInfoProvider.getGroupInfo();
            UserInfo userInfo = userProvider.findUser(uid);
            if (userInfo != null) {
                AvatarLoader.loadImageOrPlaceholder(
                        MessageTextUtils.getSessionTitle(
                                userInfo, userInfo.getExtraInfo()),
                        R.drawable.n_i_morentouxiang_200, avatar);
                if (nameText != null) {
                    nameText.setText(MessageTextUtils.getDisplayName(gi, userInfo));
                }
            }
        }
    }

    /**
     * Shows the time label when the message has a time and is at least two minutes
     * after the previous message (or there is no previous message).
     */
    private boolean updateTimeLabel() {
        long time = message.getDisplayTime();
        // For example, a gap of 119999 hides the label and a gap of 120000 shows it. A display
        // time of 0 hides it regardless of the gap.
        boolean timeChanged = prevMessage == null ?
                true : (time - prevMessage.getDisplayTime() >= 120000);

        if (!timeChanged || time == 0) {
            timeLayout.setVisibility(View.GONE);
            return false;
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            timeText.setText(DateTimeUtils.formatRelativeTime(time));
            return true;
        }
    }

    /**
     * Child views are looked up on every bind, not cached at inflate time. Special messages skip
     * the avatar, name and send-state lookups entirely, so for them those fields keep whatever
     * values they held before.
     */
    protected void bindViews() {
        timeLayout = findViewById(R.id.chat_time_layout);
        debugLayout = findViewById(R.id.chat_debug_layout);

        readHereLayout = findViewById(R.id.chat_readhere_layout);
        mainLayout = findViewById(R.id.listitem_chat_mainlayout);
        contentLayout = findViewById(R.id.chat_content_layout);
        identityText = (TextView) findViewById(R.id.user_identity_tv);
        timeText = (TextView) timeLayout.findViewById(R.id.chat_time);
        debugText = (TextView) findViewById(R.id.chat_debug);
        // Reset first so that a recycled row never keeps a stale repeat flag.
        isRepeat = false;

        if (Logger.debugEnabled) {
            debugLayout.setVisibility(View.VISIBLE);
        } else {
            debugLayout.setVisibility(View.GONE);
        }

        if (message.isSelected()) {
            readHereLayout.setVisibility(View.VISIBLE);
        } else {
            readHereLayout.setVisibility(View.GONE);
        }

        if (isSpecialMessage(message)) {
            updateTimeLabel();
        } else {
            avatarLayout = findViewById(R.id.chat_avatar_item_layout);
            nameText = (LimitLengthTextView) findViewById(R.id.chat_name);
            nameLayout = findViewById(R.id.chat_name_layout);
            if (nameLayout != null) {
                // To-type 2 hides the whole name row, including the role badge.
                if (message.getToType() == 2) {
                    nameLayout.setVisibility(View.GONE);
                } else {
                    nameLayout.setVisibility(View.VISIBLE);
                    // Nicknames show only when the group setting is 1, and they are truncated to
                    // 10 characters.
                    if (chatInfoProvider != null && chatInfoProvider.getGroupInfo().getDisplayNickname() == 1) {
                        nameText.setVisibility(View.VISIBLE);
                        nameText.setMaxLength(10);
                    } else {
                        nameText.setVisibility(View.GONE);
                    }

                    long uid = isSelf ?
                            LoginUserManager.getInstance().getUid() : message.getCreatorUid();
                    UserInfo userInfo = userProvider.findUser(uid);
                    if (userInfo != null) {
                        if (GroupUtils.isOwner(userInfo)) {
                            identityText.setVisibility(View.VISIBLE);
                            identityText.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
                            identityText.setBackgroundResource(R.drawable.cc9);
                        } else if (GroupUtils.isAdmin(userInfo)) {
                            identityText.setVisibility(View.VISIBLE);
                            identityText.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                            identityText.setBackgroundResource(R.drawable.cc3);
                        } else {
                            identityText.setVisibility(View.GONE);
                        }
                    } else {
                        identityText.setVisibility(View.GONE);
                    }
                }
            }

            if (avatarLayout != null) {
                avatarView = (ImageView) findViewById(R.id.chat_avatar);
                avatarLayout.setVisibility(View.VISIBLE);
                avatarLayout.setOnClickListener(new AvatarClickListener(this));
                avatarLayout.setOnLongClickListener(new AvatarLongClickListener(this));
            }

            sendStateLayout = findViewById(R.id.chat_send_statelayout);
            sendStateView = (ImageView) findViewById(R.id.chat_send_stateview);
            // A row never collapses when its own time label is shown, or when the previous message
            // is special or marked as read-here. Otherwise it collapses only when the previous
            // creator uid equals this one.
            boolean shown = updateTimeLabel();
            if (shown
                    || (prevMessage != null && (isSpecialMessage(prevMessage) || prevMessage.isSelected()))) {
                isRepeat = false;
            } else {
                isRepeat = prevMessage != null
                        && prevMessage.getCreatorUid() == message.getCreatorUid();
                if (isRepeat) {
                    if (nameLayout != null) {
                        nameLayout.setVisibility(View.GONE);
                    }

                    if (avatarLayout != null) {
                        avatarLayout.setVisibility(View.GONE);
                    }
                }
            }

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mainLayout
                    .getLayoutParams();
            android.widget.LinearLayout.LayoutParams mainContentLp = (LinearLayout.LayoutParams) contentLayout
                    .getLayoutParams();
            // Collapsed rows get a small content top margin and no outer margin. Other rows get
            // the regular content margin, plus the outer margin when the layout-mode rule below
            // matches.
            if (isRepeat) {
                mainContentLp.topMargin = AppUtils
                        .getDimensionOrZero(R.dimen.chat_mainlayout_repeat_margin_top);
                rl.topMargin = 0;
            } else {
                if (layoutMode == 1 && !isSelf &&

                        ((chatInfoProvider != null && chatInfoProvider.getGroupInfo().getDisplayNickname() == 1)
                                || identityText != null && identityText.getVisibility() == View.VISIBLE)) {
                    rl.topMargin = AppUtils
                            .getDimensionOrZero(R.dimen.chat_mainlayout_margin_top);
                } else {
                    rl.topMargin = 0;
                }
                mainContentLp.topMargin = AppUtils
                        .getDimensionOrZero(R.dimen.chat_mainlayout_marin_other);
            }

            mainLayout.setLayoutParams(rl);
            contentLayout.setLayoutParams(mainContentLp);
        }
    }

    /**
     * Type 16 is handled like the special types, with no avatar and with only the time label.
     */
    private boolean isSpecialMessage(JyMessage message) {
        return message.isSpecialType()
                || message.getMsgType() == 16;
    }

    /**
     * Hook for subclasses to bind their content. It runs inside refreshViews on every bind.
     */
    protected void bindContentByType() {
    }

    public void onIndexChanged(int index) {
    }

    /**
     * onMessageAction receives the view that triggered it, which may be null, and the anchor for
     * the action menu.
     */
    public interface ItemActionListener {
        void onMessageClick(View t, JyMessage message);

        void onMessageAction(View t, View anchor, JyMessage message);
    }
}
