/*
 * Runs one conversation's chat screen: it reads the target from the intent, builds the message
 * list, title and input bar, then loads members or contacts and starts message loading.
 * MessageLoader callbacks are each posted to the UI thread as task runnables that refresh, scroll
 * or leave the screen. The adapter and input panels ask this activity for the target, mode, group,
 * users and contacts, and the tasks and listeners fill those fields. Resends, stickers, photos,
 * videos and forwards are built here and dispatched to ProcessManager as requests.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.MessageCommands;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ForwardMessageRequest;
import com.obdarex.core.util.MessageFilter;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.activity.callback.ChatContactSource;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.ChatMessageAdapter;
import com.obdarex.withu.album.DualEntityLoader;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.emoticon.PhizItem;
import com.obdarex.withu.fragment.ChatModeBaseFragment;
import com.obdarex.withu.fragment.ChatModeEmojiFragment;
import com.obdarex.withu.fragment.PhizFragment;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.messages.MessageLoader;
import com.obdarex.withu.notification.ChatNotificationManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MessageFactory;
import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.views.ChatMenuPopup;
import com.obdarex.withu.views.ChatPhotoDialog;
import com.obdarex.withu.views.ChatTitleLayout;
import com.obdarex.withu.views.CustomChatModeLayout;
import com.obdarex.withu.views.JyChatRootLinearLayout;
import com.obdarex.withu.views.chat.ChatListBaseItemLayout;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of one conversation: a group's chat (toType 1, toId the group), a member's chat
 * inside group gid (toType 2, toId the member), or a chat outside groups (toType 3/4/5, gid -1).
 * Messages come from a MessageLoader; the input bar below is a CustomChatModeLayout whose panels
 * read the conversation back through ChatModeBaseFragment.TabDataProvider.
 */
public class ChatListActivity extends QinJianBaseActivity implements MessageLoader.Listener,
        ChatListBaseItemLayout.ItemActionListener, ChatMenuPopup.MenuActionListener, ItemSupplier,
        UserLookup, ChatContactSource, ChatModeBaseFragment.TabListener, ChatModeBaseFragment.TabDataProvider,
        JyChatRootLinearLayout.KeyboardListener, ChatModeEmojiFragment.EmojiconListener,
        PhizFragment.PhizPageCallback, PhizFragment.PhizSelectListener {

    /**
     * Request codes matched in onActivityResult; each one selects which extras of the returned
     * intent are read.
     */
    static final int REQUEST_AT = 99;
    static final int REQUEST_FORWARD = 1001;
    static final int REQUEST_VIDEO = 1012;
    static final int REQUEST_CAMERA = 1024;

    /**
     * Read in initData: toType picks the chat kind, toId the group or user, and gid the group
     * context (-1 when there is none).
     */
    int toType;
    long toId;
    long gid;
    /**
     * Defaults to 1 when the intent has no key_source, so only an explicit 0 hides the feed button
     * in initTitle.
     */
    private int source;
    /**
     * 0 sends plain messages, 3 burns them after reading (ChatListFireClickListener).
     */
    int chatMode = 0;

    ChatTitleLayout titleLayout;
    CustomChatModeLayout chatModeLayout;
    LinearLayoutManager layoutManager;
    ChatMessageAdapter chatAdapter;
    MessageLoader messageLoader;
    View unReadMsgView;
    TextView newUnReadMsgView;
    /**
     * clearNewUnread resets this to 0 together with hiding the new-message hint.
     */
    int newUnreadCount;
    /**
     * Scroll snapshot written by readVisibleRange; it is read by the idle-scroll check and by
     * ChatListRefreshTask.
     */
    int firstVisiblePos;
    int visibleCount;
    int totalItemCount;
    /**
     * The last action sheet opened from the message menu, kept so onDestroy can dismiss it if it
     * is still showing and avoid leaking its window.
     */
    Dialog pendingDialog;

    /**
     * Starts as an empty GroupInfo, so getGroupInfo returns a non-null object even before the
     * group loads.
     */
    GroupInfo sessionInfo = new GroupInfo();
    /**
     * Empty until members load, so findUser returns null for every uid until then.
     */
    LongSparseArray<UserInfo> userCache = new LongSparseArray<UserInfo>();
    /**
     * This class only reads these, in getSelfContact and getPeerContact; they are null until
     * assigned.
     */
    Contact selfContact;
    Contact peerContact;

    private RecyclerView recyclerView;
    /**
     * Created only in loadConversation's non-group branch and null otherwise; loadConversation and
     * onDestroy branch on that.
     */
    private DualEntityLoader contactLoader;
    /** A private chat's rows draw both users' avatars: its messages are read once both users have loaded. */
    private final DualEntityLoader.DualEntityListener readOnceLoaded = new DualEntityLoader.DualEntityListener() {
        @Override
        public void onLoaded(Contact first, Contact second) {
            // Removed first, so a later load of the same pair cannot send the read state a second
            // time.
            contactLoader.removeListener(this);
            // post runs the request on the UI thread after the current callback returns.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    messageLoader.sendReadState(0);
                }
            });
        }
    };
    private ChatListDataListener dataListener;
    private ChatListMessageListener contactListener;
    /**
     * The message whose forward waits for the group picker's result.
     */
    private JyMessage forwardMessage;

    public static void startChat(Context context, int toType, long toId, long gid) {
        context.startActivity(buildIntent(context, toType, toId, gid));
    }

    /**
     * source 0: opened from the group's feed, which the title then does not offer again; 1: from
     * the conversations tab.
     */
    public static void startChatWithSource(Context context, int toType, long toId, long gid, int source) {
        Intent intent = buildIntent(context, toType, toId, gid);
        intent.putExtra("key_source", source);
        context.startActivity(intent);
    }

    public static void startChatFromNotification(Context context, int toType, long toId, long gid) {
        Intent intent = buildIntent(context, toType, toId, gid);
        intent.putExtra("key_notification", true);
        // CLEAR_TOP with SINGLE_TOP reuses a chat screen already in the task and drops the screens
        // above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, int toType, long toId, long gid) {
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("key_to_type", toType);
        intent.putExtra("key_to_id", toId);
        intent.putExtra("key_gid", gid);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void initData() {
        // Missing extras fall back to a group chat (toType 1) with toId 0 and gid -1.
        toType = getIntent().getIntExtra("key_to_type", 1);
        toId = getIntent().getLongExtra("key_to_id", 0);
        gid = getIntent().getLongExtra("key_gid", -1);
        source = getIntent().getIntExtra("key_source", 1);
        // Upload progress of the messages being sent (ProgressEvent).
        processTypes.add(57347);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        // Order matters: initViews creates chatAdapter and titleLayout, which initTitle and
        // loadConversation then use.
        initViews();
        initTitle();
        loadConversation();
    }

    private void initViews() {
        ((JyChatRootLinearLayout) findViewById(R.id.chat_root_layout)).setKeyboardListener(this);
        titleLayout = (ChatTitleLayout) findViewById(R.id.chat_titlebar);

        recyclerView = (RecyclerView) findViewById(R.id.chat_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives this activity as its providers, so its rows read group info, users
        // and contacts back from the fields below.
        chatAdapter = new ChatMessageAdapter(this, toType, this, this, layoutManager);
        chatAdapter.setChatInfoProvider(this);
        chatAdapter.setUserProvider(this);
        chatAdapter.setAvatarProvider(this);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Each scroll step refreshes the snapshot, so the idle check below works on
                // current positions.
                readVisibleRange();
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Only the settled state acts, so history is asked for once per scroll gesture
                // rather than on every frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // The top row asks for older messages; reaching the end clears the new-message hint.
                if (firstVisiblePos == 0) {
                    messageLoader.requestHistory();
                }
                // For example, first 40, 10 visible and 50 items gives 50 >= 50: the bottom row
                // shows, so the hint clears.
                if (firstVisiblePos + visibleCount >= totalItemCount) {
                    clearNewUnread();
                }
            }
        });

        unReadMsgView = findViewById(R.id.chat_unread_layout);
        newUnReadMsgView = (TextView) findViewById(R.id.chat_newmsg_text);
        newUnReadMsgView.setVisibility(View.GONE);
        newUnReadMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last row with its top at the list's top edge; with 30 items that is
                // position 29. The counter then resets because the newest messages are in view.
                layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
                clearNewUnread();
            }
        });

        chatModeLayout = (CustomChatModeLayout) findViewById(R.id.chat_mode_layout);
        chatModeLayout.setFragmentManager(getSupportFragmentManager());
        chatModeLayout.setKeyboardLayout((ViewGroup) findViewById(R.id.chat_keyboard_layout));
        chatModeLayout.setChatContentLayout((ViewGroup) findViewById(R.id.chat_content_layout));
        chatModeLayout.setOverlayLayout((FrameLayout) findViewById(R.id.chat_overlay_layout));
        // The input bar gets the same target as the chat (setPeerId receives gid), and the mode is
        // set to 0 before any panel opens.
        chatModeLayout.setSessionType(toType);
        chatModeLayout.setSessionId(toId);
        chatModeLayout.setPeerId(gid);
        chatModeLayout.setMessageMode(chatMode);
    }

    private void initTitle() {
        titleLayout.setLeftImage(R.drawable.n_b_ddfanhui_34_n, new ChatListBackListener(this));
        titleLayout.setMiddleImage(0);
        // Group chats show the feed button unless opened with source 0, plus the burn toggle.
        // Types 2 and 5 show a voice button and the same toggle. Every other type gets the fixed
        // system title and no right buttons.
        if (toType == 1) {
            if (source != 0) {
                titleLayout.setRightImage(R.drawable.n_i_feedmoment_56, new ChatListFeedListener(this));
            }
            titleLayout.setRightImage2(R.drawable.btn_chat_custommode_miyu_xie, new ChatListFireClickListener(this));
        } else if (toType == 2 || toType == 5) {
            titleLayout.setRightImage(R.drawable.n_i_tonghua_80_n, new ChatListVoiceClickListener(this));
            titleLayout.setRightImage2(R.drawable.btn_chat_custommode_miyu_xie, new ChatListFireClickListener(this));
        } else {
            titleLayout.setMiddleText(AppUtils.getStringRes(R.string.chat_systemgroup), 0, null);
            titleLayout.setRightContentVisible(false);
        }
    }

    /**
     * Group chats take their title and members from the group's cache; other chats load the two
     * users of the conversation.
     */
    private void loadConversation() {
        // Exactly one of dataListener or contactLoader is created here, and onDestroy removes
        // whichever one exists.
        if (!MessageFilter.isSpecialType(toType)) {
            dataListener = new ChatListDataListener(this);
            GroupDataCache.getInstance(gid).addListener(dataListener, true);
        } else {
            contactListener = new ChatListMessageListener(this);
            // The pair loaded is the logged-in user's uid and toId, the two ends of the
            // conversation.
            contactLoader = new DualEntityLoader(LoginUserManager.getInstance().getUid(), toId);
            contactLoader.addListener(contactListener);
        }
        messageLoader = new MessageLoader(toType, toId, gid);
        messageLoader.setListener(this);
        chatAdapter.setMessageManager(messageLoader);
        // An anchor of 0 asks for the newest page of the conversation.
        if (contactLoader == null) {
            messageLoader.sendReadState(0);
        } else {
            contactLoader.addListener(readOnceLoaded);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this conversation as the open one and clears this group's chat notification;
        // onPause resets that state.
        ChatNotificationManager.getInstance().updateState(toType, gid, toId);
        ChatNotificationManager.getInstance().cancelChatNotification(gid);
        // The conversation counts as read while it shows.
        MessageCommands.sendToTarget(toType, toId, gid);
        // onResume is on the UI thread, so runOnUiThread runs this task at once rather than
        // queuing it.
        runOnUiThread(new ChatListFooterTask(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatNotificationManager.getInstance().resetState();
        MessageCommands.sendToTarget(toType, toId, gid);
        // Any recording the input bar has running is stopped as the screen goes away.
        chatModeLayout.stopRecording();
    }

    @Override
    protected void onDestroy() {
        // Each guard covers a listener or loader that loadConversation may not have created.
        if (messageLoader != null) {
            messageLoader.release();
        }
        if (dataListener != null) {
            GroupDataCache.getInstance(gid).removeListener(dataListener);
        }
        if (contactLoader != null) {
            contactLoader.removeListener(contactListener);
            // readOnceLoaded is still registered if both contacts never finished loading.
            contactLoader.removeListener(readOnceLoaded);
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        chatModeLayout.releaseHandwriteFragment();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open panel closes first; the next back leaves the chat.
        if (chatModeLayout.hasFragment()) {
            chatModeLayout.showKeyboardLater();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // Run directly, on whatever thread delivers the event, not posted with runOnUiThread.
        new ChatListActionTask(this, response).run();
    }

    /**
     * Reads the visible range of the message list, which ChatListRefreshTask uses to decide
     * whether new messages scroll into view or count as unread.
     */
    void readVisibleRange() {
        // findFirstVisibleItemPosition gives -1 (RecyclerView.NO_POSITION) when no row is laid
        // out. getChildCount counts the attached rows, including partly visible ones.
        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        visibleCount = layoutManager.getChildCount();
        totalItemCount = layoutManager.getItemCount();
    }

    private void clearNewUnread() {
        newUnreadCount = 0;
        newUnReadMsgView.setVisibility(View.GONE);
    }

    @Override
    public void onMessagesChanged(int type, long session, long group, List<JyMessage> messages, int changeType, int size) {
        // Both tasks are queued on the UI thread in this order, so the refresh lands before the
        // layout task runs.
        runOnUiThread(new ChatListRefreshTask(this, type, session, group, changeType, size, messages));
        runOnUiThread(new ChatListLayoutTask(this));
    }

    @Override
    public void onMessageUpdated(int position, JyMessage message) {
        // Like onLoadComplete, an in-place update only re-scrolls the list.
        runOnUiThread(new ChatListScrollTask(this));
    }

    @Override
    public void onGroupKicked(long group) {
        runOnUiThread(new ChatListKickedTask(this));
    }

    @Override
    public void onLoadComplete() {
        runOnUiThread(new ChatListScrollTask(this));
    }

    /**
     * A failed message is sent again; a message that burns after reading opens (an image in the
     * photo dialog) and starts its countdown.
     */
    @Override
    public void onMessageClick(View t, JyMessage message) {
        // msgState 2 is the resend case: the same message object goes out again as an
        // OutgoingMessageRequest.
        if (message.getMsgState() == 2) {
            OutgoingMessageRequest event = new OutgoingMessageRequest();
            event.setMessage(message);
            ProcessManager.getInstance().dispatchRequest(event);
        } else if (message.getSendState() != 0 && message.getExtraTime() == 0) {
            if (message.getMsgType() == 2) {
                new ChatPhotoDialog(this, R.style.dialog, message, messageLoader).show();
            }
            messageLoader.updateMessage(message);
        }
    }

    @Override
    public void onMessageAction(View t, View anchor, JyMessage message) {
        // The popup reports the chosen item back through onMenuAction.
        ChatMenuPopup popup = new ChatMenuPopup(this, anchor, message);
        popup.setMenuListener(this);
        popup.showAt(anchor);
    }

    @Override
    public void onMenuAction(int id, View anchor, JyMessage message, boolean flag) {
        switch (id) {
            case R.id.dialog_chatmenu_part_2:
                // Kept until the group picker returns; onActivityResult reads it and then clears
                // it.
                forwardMessage = message;
                Intent intent = new Intent(this, ZhuanfaGroupSelectActivity.class);
                intent.putExtra("key_type", 1);
                startActivityForResult(intent, REQUEST_FORWARD);
                break;
            case R.id.dialog_chatmenu_part_4:
                // Delete goes through a one-item action sheet whose listener receives the message.
                ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(this);
                builder.setItems(AppUtils.getStringRes(R.string.dialog_chatmenu_delete))
                        .setOnItemClickListener(new ChatListForwardListener(this, message));
                pendingDialog = builder.create();
                pendingDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_AT:
                chatModeLayout.applyIntentText(data);
                break;
            case REQUEST_CAMERA: {
                ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
                if (photos != null) {
                    // Each returned photo becomes its own message, so three photos send three
                    // messages. A null from the factory is skipped.
                    for (JyPhoto photo : photos) {
                        JyMessage message = MessageFactory.createImageMessage(chatMode, toId, toType, gid,
                                photo.getLargePicture(), photo.getRotation());
                        if (message != null) {
                            OutgoingMessageRequest event = new OutgoingMessageRequest();
                            event.setMessage(message);
                            ProcessManager.getInstance().dispatchRequest(event);
                        }
                    }
                }
                break;
            }
            case REQUEST_VIDEO: {
                String videoPath = data.getStringExtra("key_feed_param_video");
                // Without a video path nothing is sent; the thumbnail extra may be absent, and
                // then it is null.
                if (TextUtils.isEmpty(videoPath)) {
                    break;
                }
                String thumbnail = data.getStringExtra("key_feed_param_image");
                JyMessage message = new JyMessage();
                message.setMsgType(11);
                message.setToType(toType);
                message.setToId(toId);
                message.setGid(gid);
                // sendState carries chatMode, so a video sent in mode 3 burns after reading.
                message.setSendState(chatMode);
                message.setImageUrl(thumbnail);
                message.setImageLocalUrl(thumbnail);
                // Stored as width*height: 720 and 1280 give "720*1280", and missing extras give
                // "0*0".
                message.setImageSize(data.getIntExtra("key_feed_param_img_width", 0) + "*"
                        + data.getIntExtra("key_feed_param_img_height", 0));
                JyChatVideo video = new JyChatVideo((String) null);
                video.setUrl(videoPath);
                message.setChatVideo(video);
                // The content comes from the video object's toContent, and the local path is also
                // kept in extraInfo.
                message.setMsgContent(video.toContent());
                message.setExtraInfo(videoPath);
                OutgoingMessageRequest event = new OutgoingMessageRequest();
                event.setMessage(message);
                ProcessManager.getInstance().dispatchRequest(event);
                break;
            }
            case REQUEST_FORWARD: {
                // Ids arrive as strings; Long.valueOf expects each one to be a decimal number.
                ArrayList<String> gids = data.getStringArrayListExtra("gids");
                if (forwardMessage == null || gids == null || gids.isEmpty()) {
                    break;
                }
                List<Long> ids = new ArrayList<Long>();
                for (String id : gids) {
                    ids.add(Long.valueOf(id));
                }
                ForwardMessageRequest request = new ForwardMessageRequest();
                request.setMessageId(forwardMessage.getMsgId());
                // Forwards always target groups (toType 1), whatever kind of chat this is.
                request.setToType(1);
                request.setTargetIds(ids);
                ProcessManager.getInstance().dispatchRequest(request);
                // Cleared so a later result without a new menu pick forwards nothing.
                forwardMessage = null;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        AppUtils.insertEmoji(chatModeLayout.getInputEditText(), emojicon);
    }

    @Override
    public void onBackspaceClicked() {
        AppUtils.deleteLastChar(chatModeLayout.getInputEditText());
    }

    /**
     * A pressed sticker plays over the chat while the finger stays on it (width is its size code:
     * 1 gives 160x160 dp, 2 gives 136x54 dp, 3 gives 150x150 dp).
     */
    @Override
    public void onImageRequest(ImageRequest request, int width) {
        FrameLayout overlay = (FrameLayout) findViewById(R.id.chat_overlay_layout);
        // Only one sticker plays at a time: the previous view is removed first.
        overlay.removeAllViews();
        FrameLayout.LayoutParams lp = null;
        // For example, size code 2 makes a 136x54 dp frame; any code other than 1 to 3 adds no
        // view, yet the overlay is still shown.
        if (width == 1) {
            lp = new FrameLayout.LayoutParams(AppUtils.dpToPxApp(160.0F), AppUtils.dpToPxApp(160.0F));
        } else if (width == 2) {
            lp = new FrameLayout.LayoutParams(AppUtils.dpToPxApp(136.0F), AppUtils.dpToPxApp(54.0F));
        } else if (width == 3) {
            lp = new FrameLayout.LayoutParams(AppUtils.dpToPxApp(150.0F), AppUtils.dpToPxApp(150.0F));
        }
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            SimpleDraweeView view = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.view_chat_anim, null);
            // setOldController lets Fresco reuse the view's earlier controller, and animated
            // stickers start on their own.
            view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true).setOldController(view.getController()).build());
            overlay.addView(view, lp);
        }
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClose() {
        // Clears and hides the overlay that onImageRequest filled.
        FrameLayout overlay = (FrameLayout) findViewById(R.id.chat_overlay_layout);
        overlay.removeAllViews();
        overlay.setVisibility(View.GONE);
    }

    /**
     * A tapped sticker goes out as a sticker message (type 5) holding its code.
     */
    @Override
    public void onEmojiconClicked(PhizItem item) {
        JyMessage message = new JyMessage();
        message.setMsgType(5);
        message.setToType(toType);
        message.setToId(toId);
        message.setGid(gid);
        // sendState is chatMode, so a sticker sent in mode 3 also burns after reading.
        message.setSendState(chatMode);
        message.setMsgContent(item.getCode());
        OutgoingMessageRequest event = new OutgoingMessageRequest();
        event.setMessage(message);
        ProcessManager.getInstance().dispatchRequest(event);
    }

    /**
     * The feed's reply details mean nothing in a chat.
     */
    @Override
    public void onPhizSelectedWithInfo(PhizItem item, long replyUid, String atUids, long time) {
    }

    @Override
    public void onKeyboardChanged(boolean open, int height, int oldHeight) {
        // The root layout's keyboard changes are passed unchanged to the input bar.
        chatModeLayout.onKeyboardHeightChanged(open, height, oldHeight);
    }

    @Override
    public void onTabSelected(int tab) {
        // Both the layout mode and the open fragment are told about the new tab.
        chatModeLayout.setLayoutMode(tab);
        chatModeLayout.notifyFragmentMode(tab);
    }

    /**
     * These getters return the current field values, so chatMode reflects any toggle made since
     * the panels opened.
     */
    @Override
    public int readToType() {
        return toType;
    }

    @Override
    public long readToId() {
        return toId;
    }

    @Override
    public long readGid() {
        return gid;
    }

    @Override
    public int readChatMode() {
        return chatMode;
    }

    @Override
    public GroupInfo getGroupInfo() {
        return sessionInfo;
    }

    /**
     * Returns null for a uid that is not among the loaded members, and for every uid before
     * members load.
     */
    @Override
    public UserInfo findUser(long uid) {
        return userCache.get(uid);
    }

    @Override
    public Contact getPeerContact() {
        return peerContact;
    }

    @Override
    public Contact getSelfContact() {
        return selfContact;
    }
}
