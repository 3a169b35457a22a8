/*
 * Builds the chat input bar: it inflates its own row of controls and shows input panels inside a
 * keyboard area and content area that the host hands in. Panel buttons are looked up in a static
 * map from button id to panel fragment class. A mapped class is shown as a fragment, and a null
 * entry opens a camera, video or red packet screen instead. Typed text is split into pieces of at
 * most 5000 chars, and each piece goes out as its own message through ProcessManager, as does a
 * pending voice message. The host must call setFragmentManager, setKeyboardLayout,
 * setChatContentLayout and setOverlayLayout before panels, layout changes or recording callbacks
 * are used, since those fields are read without null checks.
 */
package com.obdarex.withu.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CameraSystemActivity;
import com.obdarex.withu.activity.FeedVideoActivity;
import com.obdarex.withu.activity.LuckyActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.fragment.ChatModeBaseFragment;
import com.obdarex.withu.fragment.ChatModeEmojiFragment;
import com.obdarex.withu.fragment.ChatModeHandwriteFragment;
import com.obdarex.withu.fragment.ChatModeImageFragment;
import com.obdarex.withu.fragment.ChatModeLocationFragment;
import com.obdarex.withu.player.AudioRecordListener;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.util.Utf8Utils;

import java.util.ArrayList;

public class CustomChatModeLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Logger tag taken from the runtime class, so a subclass logs under its own name.
     */
    protected String tagName = getClass().getSimpleName();

    protected int layoutMode = 2;//1-fullscreen, 2-half screen

    /**
     * Its background color is switched by applyModeButtons to match the message mode.
     */
    private ViewGroup rootLayout;
    ChatRecordDisplayView recordDisplayView;
    private ChatModeRecordText recordText;
    /**
     * Source of the text for sendText and getInputText, and of the mention ids put on each
     * outgoing text message.
     */
    JyAtEditText inputEditText;
    Button sendButton;
    private ImageView keyboardToggleButton;

    /**
     * 手写按钮
     */
    ImageView writeButton;
    /**
     * 相册按钮
     */
    private ImageView photoButton;
    /**
     * 拍照按钮
     */
    private ImageView cameraButton;
    /**
     * 视频按钮
     */
    private ImageView videoButton;
    /**
     * 表情按钮
     */
    ImageView emojiButton;
    /**
     * 红包按钮
     */
    private ImageView redPacketButton;
    /**
     * 地理位置按钮
     */
    private ImageView locationButton;

    /**
     * These three ids are copied into every outgoing message: peerId as gid, sessionId as toId and
     * sessionType as toType.
     */
    private long peerId;
    private int sessionType;
    private long sessionId;
    /**
     * Both of these are supplied by the host, not inflated here. Their layout params are cast to
     * this class's inherited LinearLayout.LayoutParams, so each must sit in a LinearLayout.
     */
    ViewGroup keyboardLayout;
    ViewGroup chatContentLayout;
    /**
     * Fragment last created or reused by a panel click. It is set back to null only when
     * removeCurrentFragment actually finds and removes it.
     */
    ChatModeBaseFragment currentFragment = null;
    /**
     * Kept across panel switches so drawn content survives. It is dropped only when its bitmap
     * list is empty at a switch or removal, or by releaseHandwriteFragment or clearInput.
     */
    private ChatModeHandwriteFragment handwriteFragment = null;
    /**
     * Panel fragments are found in it by the simple name of their class, used as the tag.
     */
    FragmentManager fragmentManager;
    /**
     * Keys are the panel button ids, and a null value means the button opens a screen or dialog
     * instead of a panel. Keys drive listener registration and the selected state of the buttons.
     */
    static SparseArrayCompat<Class<? extends ChatModeBaseFragment>> fragmentClasses
            = new SparseArrayCompat<Class<? extends ChatModeBaseFragment>>();

    /**
     * Id of the button whose panel is showing, or -1 when none is. hasFragment, setLayoutMode and
     * notifyFragmentMode test it.
     */
    private int currentButtonId = -1;

    /**
     * Value 1 shows the text field and send button, and 2 shows recordText. The toggle button
     * flips between them.
     */
    int inputMode = 1;//消息输入模式(语音Or文字)
    /**
     * Value 3 selects the reduced button set in applyModeButtons, and only 0 lets getInputText
     * return text. The value is also stored as each message's send state.
     */
    int messageMode;//消息发送模式(密语/非密语)
    boolean keyboardVisible;
    /**
     * Set true by a panel-button click so that the keyboard-hide callback that follows does not
     * post LayoutInitTask. It is cleared at the start of every click and by every
     * onKeyboardHeightChanged.
     */
    boolean clickHandled = false;
    FrameLayout overlayLayout;
    /**
     * Click history used by isRapidClick. A view id of 0 means no click has been seen yet.
     */
    private long lastClickTime = 0;
    private int lastClickViewId = 0;

    private int segmentCount;
    /**
     * These recording flags are read by onHidden and sendPendingMessage. lastMessageTime becomes
     * the sound length and sourceText both sound URLs of the pending voice message.
     */
    boolean recordFinished = false;
    boolean wasHidden = false;
    boolean hasPendingMessage;
    long lastMessageTime;
    String sourceText;

    static {
        /**
         * 输入键盘模式
         */
        fragmentClasses.put(R.id.chatmode_input_button1, ChatModeHandwriteFragment.class);
        fragmentClasses.put(R.id.chatmode_input_button2, ChatModeImageFragment.class);
        // Buttons 3, 4 and 6 map to null, so onClick opens the camera, video or red packet screen
        // for them rather than a panel. They stay in the map so they still get click listeners and
        // take part in selection.
        fragmentClasses.put(R.id.chatmode_input_button3, null);
        fragmentClasses.put(R.id.chatmode_input_button4, null);
        fragmentClasses.put(R.id.chatmode_input_button5, ChatModeEmojiFragment.class);
        fragmentClasses.put(R.id.chatmode_input_button6, null);
        fragmentClasses.put(R.id.chatmode_input_button7, ChatModeLocationFragment.class);
    }

    /**
     * Each constructor ends in initViews, so child views exist as soon as construction returns.
     * Setters such as setPeerId rely on this, since they use inputEditText.
     */
    public CustomChatModeLayout(Context context) {
        super(context);
        initViews(context);
    }

    public CustomChatModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomChatModeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Assigned in initViews. onClick casts it to Activity to hide the soft input, so panel buttons
     * need an Activity context.
     */
    Context context;

    /**
     * Only the send and keyboard-toggle buttons get this view as their listener here; panel
     * buttons are registered in onFinishInflate. Field initializers run before the constructor
     * body, so recordTextListener is already built when it is passed on.
     */
    public void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chat_chatmode_choice, this);
        rootLayout = (ViewGroup) findViewById(R.id.chatmode_mainlayout);
        sendButton = (Button) findViewById(R.id.chat_sendtext_btn);
        sendButton.setOnClickListener(this);

        inputEditText = (JyAtEditText) findViewById(R.id.chat_edittext);
        recordText = (ChatModeRecordText) findViewById(R.id.chat_text);
        recordText.setRecordListener(recordTextListener);

        inputEditText.setOnTouchListener(new ChatLayoutTouchListener(this));
        inputEditText.setOnEditorActionListener(new EditorActionHandler(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        keyboardToggleButton = (ImageView) findViewById(R.id.chatmode_input_button0);
        keyboardToggleButton.setOnClickListener(this);

        writeButton = (ImageView) findViewById(R.id.chatmode_input_button1);
        photoButton = (ImageView) findViewById(R.id.chatmode_input_button2);
        cameraButton = (ImageView) findViewById(R.id.chatmode_input_button3);
        videoButton = (ImageView) findViewById(R.id.chatmode_input_button4);
        emojiButton = (ImageView) findViewById(R.id.chatmode_input_button5);
        redPacketButton = (ImageView) findViewById(R.id.chatmode_input_button6);
        locationButton = (ImageView) findViewById(R.id.chatmode_input_button7);
    }

    /**
     * Registers this view as click listener for every key in fragmentClasses, including keys
     * mapped to null. Each id must exist in the inflated layout, or findViewById returns null and
     * the call fails.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (fragmentClasses.size() > 0) {
            for (int idx = 0; idx< fragmentClasses.size(); idx++) {
                findViewById(fragmentClasses.keyAt(idx)).setOnClickListener(this);
            }
        }
    }

    /**
     * The panel is removed at once, while ChatModeResetTask is only queued and runs after the
     * current UI work finishes.
     */
    public void showKeyboardLater() {
        removeCurrentFragment();
        post(new ChatModeResetTask(this));
    }

    public void restoreInputFocus() {
        post(new LayoutShowTask(this));
    }

    /**
     * Finds the showing panel by its class-name tag and removes it with commitAllowingStateLoss,
     * so the removal does not throw after the host's state is saved. A handwriting fragment that
     * still holds bitmaps is kept for reuse. currentButtonId returns to -1 even when no fragment
     * is found.
     */
    private void removeCurrentFragment() {
        if (currentButtonId != -1) {
            Class<? extends ChatModeBaseFragment> c = fragmentClasses.get(currentButtonId);
            if (c != null) {
                Fragment f = fragmentManager.findFragmentByTag(c.getSimpleName());
                if (f != null) {
                    fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
                    if (handwriteFragment != null && handwriteFragment.isBitmapListEmpty()) {
                        handwriteFragment.release();
                        handwriteFragment = null;
                    }
                    currentFragment = null;
                }
            }
            currentButtonId = -1;
        }
    }

    /**
     * With the weight model, the content area takes the remaining space (height 0, weight 1) above
     * a panel area of fixed keyboard_height. Otherwise the content area fills the screen and the
     * panel area collapses to 0.
     */
    void applyKeyboardLayout(int mode, boolean useWeightModel) {
        LayoutParams paramsContent = (LayoutParams) chatContentLayout.getLayoutParams();
        LayoutParams paramsCustomKeyboard = (LayoutParams) keyboardLayout.getLayoutParams();
        if (useWeightModel) {
            paramsContent.weight = 1.0f;
            paramsContent.height = 0;
            chatContentLayout.setLayoutParams(paramsContent);
            paramsCustomKeyboard.weight = 0.0f;
            paramsCustomKeyboard.height = AppUtils.getDimensionOrZero(R.dimen.keyboard_height);
            keyboardLayout.setLayoutParams(paramsCustomKeyboard);
        } else {
            paramsContent.weight = 1.0f;
            paramsContent.height = LayoutParams.MATCH_PARENT;
            chatContentLayout.setLayoutParams(paramsContent);
            paramsCustomKeyboard.height = 0;
            keyboardLayout.setLayoutParams(paramsCustomKeyboard);
        }
        chatContentLayout.postInvalidate();
        keyboardLayout.postInvalidate();
    }

    /**
     * 展示原生输入键盘模式
     */
    final void showKeyboardMode() {
        // Follows the same steps as the non-weight branch of applyKeyboardLayout, then toggles the
        // system keyboard and focuses the editor.
        removeCurrentFragment();
        LayoutParams paramsContent = (LayoutParams) chatContentLayout.getLayoutParams();
        LayoutParams paramsCustomKeyboard = (LayoutParams) keyboardLayout.getLayoutParams();
        paramsContent.weight = 1.0f;
        paramsContent.height = LayoutParams.MATCH_PARENT;
        chatContentLayout.setLayoutParams(paramsContent);
        paramsCustomKeyboard.height = 0;
        keyboardLayout.setLayoutParams(paramsCustomKeyboard);
        AppUtils.toggleKeyboard();
        inputEditText.requestFocus();
        writeButton.setSelected(true);
        for (int i = 0; i < fragmentClasses.size(); i++) {
            findViewById(fragmentClasses.keyAt(i)).setSelected(false);
        }
    }

    /**
     * 得到输入的文本信息
     */
    public String getInputText() {
        // Returns null in every message mode other than 0, even when the field holds text.
        return messageMode == 0 ? inputEditText.getEncodedText() : null;
    }

    /**
     * 设置输入文本信息
     */
    public void setInputText(String text) {
        inputEditText.setTextWithSpans(text);
        // Moves the cursor to the end of the newly set text before DelayedHideTask is queued.
        inputEditText.setSelection(inputEditText.getText().toString().length());
        post(new DelayedHideTask(this));
    }

    @Override
    public void onClick(View v) {

        // A click within 500 ms of the previous one on any view of this layout is dropped before
        // any state changes.
        if (isRapidClick(v)) {
            return;
        }

        clickHandled = false;

        switch (v.getId()) {
            /**
             * 直接切换语音和文字输入
             */
            case R.id.chatmode_input_button0:
                // Any value other than 1 becomes 1, so the toggle always lands on one of the two
                // modes.
                if (inputMode == 1) {
                    inputMode = 2;
                } else {
                    inputMode = 1;
                }
                applyModeButtons(messageMode, inputMode);
                // Entering mode 2 also removes any open panel.
                if (inputMode == 2) {
                    showKeyboardLater();
                }
                break;

            case R.id.chat_text:
                break;

            /**
             * 点击发送按钮按钮
             */
            case R.id.chat_sendtext_btn:
                sendText();
                break;

            default:

                // Records one analytics event per panel button before the click is acted on.
                switch (v.getId()) {
                    case R.id.chatmode_input_button1:
                        EventLogger.logEvent(context, "msg_chat_write");
                        break;
                    case R.id.chatmode_input_button2:
                        EventLogger.logEvent(context, "msg_chat_photo");
                        break;
                    case R.id.chatmode_input_button3:
                        EventLogger.logEvent(context, "msg_chat_graph");
                        break;
                    case R.id.chatmode_input_button4:
                        EventLogger.logEvent(context, "msg_chat_svideo");
                        break;
                    case R.id.chatmode_input_button5:
                        EventLogger.logEvent(context, "msg_chat_emoji");
                        break;
                    case R.id.chatmode_input_button6:
                        EventLogger.logEvent(context, "msg_chat_red");
                        break;
                    case R.id.chatmode_input_button7:
                        EventLogger.logEvent(context, "msg_chat_addr");
                        break;
                }

                /**
                 * 切换各种输入模式
                 */
                clickHandled = true;

                // When CallGuard.blockIfInCall(true) returns true for the camera or video button,
                // the click ends here, before selection changes. clickHandled stays true.
                if ((v.getId() == R.id.chatmode_input_button3 || v.getId() == R.id.chatmode_input_button4)
                        && CallGuard.blockIfInCall(true)) {
                    return;
                }

                // An empty handwriting fragment is released on any panel click, including a click
                // on the handwriting button itself, which then creates a new one below.
                if (handwriteFragment != null && handwriteFragment.isBitmapListEmpty()) {
                    handwriteFragment.release();
                    handwriteFragment = null;
                }
                // Leaves only the clicked button selected.
                for (int i = 0; i < fragmentClasses.size(); i++) {
                    int idx = fragmentClasses.keyAt(i);
                    if (idx == v.getId()) {
                        findViewById(idx).setSelected(true);
                    } else {
                        findViewById(idx).setSelected(false);
                    }
                }

                // A null class here means button 3, 4 or 6, which is handled in the else branch.
                Class<? extends ChatModeBaseFragment> c = fragmentClasses.get(v.getId());
                if (c != null) {
                    currentButtonId = v.getId();
                    // The handwriting panel reuses the kept fragment so earlier drawings remain.
                    // Every other panel gets a new instance.
                    if (TextUtils.equals(c.getSimpleName(), ChatModeHandwriteFragment.class.getSimpleName())) {
                        if (handwriteFragment != null) {
                            currentFragment = handwriteFragment;
                        } else {
                            currentFragment = ChatModeBaseFragment.createFragment(c);
                            handwriteFragment = (ChatModeHandwriteFragment) currentFragment;
                        }
                    } else {
                        // Tapping the panel that is already showing returns here without
                        // rebuilding it, after selection and currentButtonId are already set.
                        if (currentFragment != null && TextUtils.equals(c.getSimpleName(), currentFragment.getClass().getSimpleName())) {
                            return;
                        }
                        currentFragment = ChatModeBaseFragment.createFragment(c);
                    }

                    // The swap is queued 100 ms later, so it runs after the soft input has been
                    // asked to hide.
                    if (currentFragment != null) {
                        AppUtils.hideSoftInput((Activity) context);
                        inputEditText.requestFocus();
                        postDelayed(new FragmentSwapTask(this, v), 100);
                    }
                } else {
                    // Any open panel is removed before the camera, video or red packet screen
                    // opens.
                    showKeyboardLater();

                    if (v.getId() == R.id.chatmode_input_button4) {
                        if (!CallGuard.blockIfInCall(true)) {
                            FeedVideoActivity.startForResult(context, 1012);
                        }
                    } else if (v.getId() == R.id.chatmode_input_button3) {
                        if (!CallGuard.blockIfInCall(true)) {
                            CameraSystemActivity.startForResult(context, 1024, 2);
                        }
                    } else if (v.getId() == R.id.chatmode_input_button6) {
                        LuckyActivity.showSendDialog(context, sessionType, sessionId, peerId);
                    }
                }
        }
    }

    /**
     * Mode 3 hides the video, red packet and location buttons and uses alternate drawables and
     * colors. Any other mode shows all seven buttons. Within each, inputMode 1 shows the editor
     * and send button, and any other value shows recordText instead.
     */
    void applyModeButtons(int mode, int inputMode) {
        if (mode == 3) {
            writeButton.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.VISIBLE);
            redPacketButton.setVisibility(View.GONE);
            locationButton.setVisibility(View.GONE);
            writeButton.setImageResource(R.drawable.btn_chat_custommode_miyu_xie);
            photoButton.setImageResource(R.drawable.btn_chat_custommode_miyu_xiangce);
            cameraButton.setImageResource(R.drawable.btn_chat_custommode_miyu_pai);
            emojiButton.setImageResource(R.drawable.btn_chat_custommode_miyu_biaoqing);
            if (inputMode == 1) {
                keyboardToggleButton.setImageResource(R.drawable.btn_chat_custommode_miyu_shuo);
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setBackgroundResource(R.drawable.button_chat_miyu_send_bg);
                sendButton.setTextColor(AppUtils.getColorStateListRes(R.drawable.button_chatmiyu_send_text_selector));
                // Send is enabled only while the editor holds text.
                if (!TextUtils.isEmpty(inputEditText.getEditable())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
                inputEditText.setVisibility(View.VISIBLE);
                recordText.setVisibility(View.GONE);
                inputEditText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                inputEditText.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
                inputEditText.setHintTextColor(AppUtils.getColorOrDefault(R.color.cc19));
            } else {
                keyboardToggleButton.setImageResource(R.drawable.btn_chat_custommode_miyu_jianpan);
                sendButton.setVisibility(View.GONE);
                inputEditText.setVisibility(View.GONE);
                recordText.setVisibility(View.VISIBLE);
                recordText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            }
            rootLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc8));
        } else {
            writeButton.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
            redPacketButton.setVisibility(View.VISIBLE);
            locationButton.setVisibility(View.VISIBLE);
            writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
            photoButton.setImageResource(R.drawable.btn_chat_custommode_xiangce);
            cameraButton.setImageResource(R.drawable.btn_chat_custommode_pai);
            emojiButton.setImageResource(R.drawable.btn_chat_custommode_biaoqing);
            if (inputMode == 1) {
                keyboardToggleButton.setImageResource(R.drawable.btn_chat_custommode_shuo);
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setBackgroundResource(R.drawable.button_chat_handwrite_send_bg);
                sendButton.setTextColor(AppUtils.getColorStateListRes(R.drawable.button_chat_handwrite_send_text_selector));
                if (!TextUtils.isEmpty(inputEditText.getEditable())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
                inputEditText.setVisibility(View.VISIBLE);
                recordText.setVisibility(View.GONE);
                inputEditText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                inputEditText.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc18));
                inputEditText.setHintTextColor(AppUtils.getColorOrDefault(R.color.cc19));
            } else {
                keyboardToggleButton.setImageResource(R.drawable.btn_chat_custommode_jianpan);
                sendButton.setVisibility(View.GONE);
                inputEditText.setVisibility(View.GONE);
                recordText.setVisibility(View.VISIBLE);
                recordText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            }
            rootLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
        }
    }

    /**
     * 发送文字信息
     */
    final void sendText() {
        String text = inputEditText.getEncodedText();
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(text.trim())) {
                ArrayList<String> textList = splitMessage(MentionUtils.mentionsToNames(text));
                for (String str : textList) {
                    sendMessagePart(str);
                }
            }
        }
    }

    private ArrayList<String> splitMessage(String sourceTrim) {
        ArrayList<String> splitList = new ArrayList<String>();
        ArrayList<TextSegment> segments = new ArrayList<TextSegment>();
        // Number of pieces if each held the full 5000 chars, rounded up: 12001 chars gives 2 + 1 =
        // 3, exactly 10000 gives 2, and an empty string gives 0, so nothing is sent. Cuts that
        // buildSegment moves back can add pieces, so pieces go on until the text ends.
        segmentCount = sourceTrim.length() / 5000 + (sourceTrim.length() % 5000 > 0 ? 1 : 0);

        // The starting segment's end is the int default 0, so the first piece starts at index 0.
        // Each later piece starts where the previous one ended, so the pieces cover the text in
        // order without overlap.
        TextSegment segment = new TextSegment();
        for (int i =0; i < segmentCount || segment.end < sourceTrim.length(); i ++) {
            segment = buildSegment(sourceTrim, i + 1, segment);
            if (segment != null) {
                splitList.add(segment.text);
                segments.add(segment);
            }
        }
        return splitList;
    }

    /**
     * Builds a type 1 message for one piece and dispatches it through ProcessManager. Mention ids
     * come from the editor's current plain text, and clearAt runs after each piece is dispatched.
     */
    private void sendMessagePart(String text) {
        OutgoingMessageRequest event = new OutgoingMessageRequest();
        JyMessage msg = new JyMessage();
        msg.setMsgContent(text);
        msg.setGid(peerId);
        msg.setToId(sessionId);
        msg.setToType(sessionType);
        msg.setMsgType(1);
        msg.setSendState(messageMode);
        msg.setUserIds(MentionUtils.getMentionIds(inputEditText.getPlainText()));
        event.setMessage(msg);
        ProcessManager.getInstance().dispatchRequest(event);
        inputEditText.clearAt();
    }

    private TextSegment buildSegment(String source, int currentIdx, TextSegment lastSegment) {
        TextSegment segment = new TextSegment();
        int max;
        int start = lastSegment.end;
        // The provisional cut lies 5000 chars past start, or at the end of the text. For 12001
        // chars and start 10000, max is 12001.
        if (source.length() > (start + 5000)) {
            max = start + 5000;
        } else {
            max = source.length();
        }

        // avoid cutting a multi-byte character or an emoji tag "[...]" in half
        if (source.length() < max + 1 || !Utf8Utils.startsWithThreeByteChar(source.substring(max - 1, max + 1))) {
            // Reached when the cut is at the text's end or the two chars around it don't start a
            // three-byte char. tempString runs from index 0, not start, so the right > start test
            // keeps brackets from earlier pieces out of play.
            String tempString = source.substring(0, max);
            // A "[" inside this piece after the last "]" means an open tag crosses the cut. For
            // "ab]cd[sm" cut after "m", the cut moves to just after "]", so "cd[sm" goes to the
            // next piece. With no "]" in this piece, the cut moves to the "[".
            int left = tempString.lastIndexOf("]");
            int right = tempString.lastIndexOf("[");
            if (right > left && right > start) {
                max = left < start ? right : left + 1;
            }
        } else {
            // Otherwise the cut moves back one, so the char just before it starts the next piece.
            max --;
        }

        // The end stored here becomes the start of the next piece.
        segment.text = source.substring(start, max);
        segment.start = start;
        segment.end = max;
        return segment;
    }

    /**
     * Holds one piece of the source text, taken from the half-open range start to end.
     */
    class TextSegment {
        String text;
        int start;
        int end;
    }

    /**
     * The new mode always takes effect, but the areas are resized only while a panel is showing.
     * Mode 1 hides the content area and lets the panel fill the space, and any other value
     * restores content with a keyboard_height panel.
     */
    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
        if (currentButtonId != -1) {
            LayoutParams paramsCustomKeyboard = (LayoutParams) keyboardLayout.getLayoutParams();
            if (mode == 1) {
                chatContentLayout.setVisibility(View.GONE);
                paramsCustomKeyboard.height = LayoutParams.MATCH_PARENT;
                keyboardLayout.setLayoutParams(paramsCustomKeyboard);
            } else {
                chatContentLayout.setVisibility(View.VISIBLE);
                paramsCustomKeyboard.height = AppUtils.getDimensionOrZero(R.dimen.keyboard_height);
                keyboardLayout.setLayoutParams(paramsCustomKeyboard);
            }
        }
    }

    /**
     * 通知当前fragment模式
     */
    public void notifyFragmentMode(int mode) {
        // Does nothing when no panel is showing or the fragment manager has no fragment under that
        // class-name tag.
        if (currentButtonId != -1) {
            Class<? extends ChatModeBaseFragment> c = fragmentClasses.get(currentButtonId);
            if (c != null) {
                ChatModeBaseFragment f = (ChatModeBaseFragment) fragmentManager.findFragmentByTag(c.getSimpleName());
                if (f != null) {
                    f.onTabChanged(mode);
                }
            }
        }
    }

    /**
     * These setters must run before any panel click, layout change or recording callback, because
     * those paths use the fields without null checks.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setKeyboardLayout(ViewGroup keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }

    public void setChatContentLayout(ViewGroup chatContentLayout) {
        this.chatContentLayout = chatContentLayout;
    }

    public void setOverlayLayout(FrameLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    public void setSessionType(int mSessionType) {
        sessionType = mSessionType;
    }

    public void setSessionId(long id) {
        sessionId = id;
    }

    public void setPeerId(long id) {
        peerId = id;
        inputEditText.setAtId(id);
    }

    public void setMessageMode(int modeExpected) {
        // Setting the same mode again removes the panel, queues the reset and deselects every
        // panel button. A new mode only restyles the buttons: from 0, setMessageMode(0) resets,
        // while setMessageMode(3) restyles.
        boolean refresh = (modeExpected == messageMode);
        messageMode = modeExpected;
        applyModeButtons(messageMode, inputMode);
        if (refresh) {
            showKeyboardLater();
            for (int i = 0; i < fragmentClasses.size(); i++) {
                findViewById(fragmentClasses.keyAt(i)).setSelected(false);
            }
        }
    }

    /**
     * A short notice about the message being sent.
     */
    public void showNotice(String notice) {
        ToastUtils.showNotice(notice);
    }

    public void applyIntentText(Intent data) {
        inputEditText.insertFromIntent(data);
    }

    public void insertAtMention(Long userId, long start, String markup, boolean isAll) {
        inputEditText.insertAt(userId, start, markup, isAll);
    }

    public JyAtEditText getInputEditText() {
        return inputEditText;
    }

    /**
     * 清空输入框以及fragment
     */
    public void clearInput() {
        // The handwriting fragment is emptied and forgotten, so the next handwriting click creates
        // a new one. The panel itself is not removed here.
        if (handwriteFragment != null) {
            handwriteFragment.clearBitmaps();
            handwriteFragment = null;
        }
        inputEditText.setText("");
    }

    /**
     * 获取当前layout的模式
     */
    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * Any click within 500 ms of the previous click counts as rapid, whichever view was hit, and
     * the very first click never does. Each click updates the time, even a dropped one: taps at 0,
     * 400 and 800 ms drop the second and third.
     */
    protected boolean isRapidClick(View view) {
        boolean result = false;
        if (view != null) {
            if (lastClickViewId == 0) {
                lastClickViewId = view.getId();
                lastClickTime = System.currentTimeMillis();
            } else {
                int nowViewId = view.getId();
                long nowTime = System.currentTimeMillis();
                if (nowViewId != lastClickViewId) {
                    result = ((nowTime - lastClickTime) <= 500);
                    lastClickTime = nowTime;
                    lastClickViewId = nowViewId;
                } else {
                    result = ((nowTime - lastClickTime) <= 500);
                    lastClickTime = nowTime;
                }
            }
        }
        return result;
    }

    /**
     * 键盘高度发生变化回调
     *
     * @param bVisible 是否弹出
     * @param h        改变后的高度
     * @param oldh     改变前的高度
     */
    public void onKeyboardHeightChanged(boolean bVisible, int h, int oldh) {
        Logger.d(tagName, "keybordHeightChagned bVisible:" + bVisible + ",h:" + h + ",oldh:" + oldh);
        keyboardVisible = bVisible;
        // When the keyboard hides in half-screen mode for a reason other than a panel-button
        // click, the layout is reset by a queued LayoutInitTask.
        if (!keyboardVisible && !clickHandled && layoutMode == 2) {
            post(new LayoutInitTask(this));
        }
        clickHandled = false;
    }

    public boolean hasFragment() {
        return currentButtonId != -1;
    }

    public void releaseHandwriteFragment() {
        // Releases the fragment even when it still holds bitmaps, unlike the empty-only releases
        // in onClick and removeCurrentFragment.
        if (handwriteFragment != null) {
            handwriteFragment.release();
            handwriteFragment = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // 窗口隐藏或录音中变为不可见时，停止录音
        if (visibility == View.GONE || (visibility == View.INVISIBLE && AudioRecorder.getInstance().isRecording())) {
            // wasHidden makes onHidden take its first branch, so recording stops with
            // recordFinished false. Clearing hasPendingMessage means a later sendPendingMessage
            // sends nothing.
            wasHidden = true;
            hasPendingMessage = false;
            recordFinished = false;
            onHidden();
        }
    }

    public void sendPendingMessage() {
        // Builds a type 4 message whose sound length and both sound URLs come from lastMessageTime
        // and sourceText. It is dispatched only while hasPendingMessage is true.
        if (hasPendingMessage) {
            JyMessage msg = new JyMessage();
            msg.setToId(sessionId);
            msg.setGid(peerId);
            msg.setToType(sessionType);
            msg.setMsgType(4);
            msg.setSoundLen(lastMessageTime);
            msg.setSoundUrl(sourceText);
            msg.setSoundLocalUrl(sourceText);
            msg.setSendState(messageMode);
            OutgoingMessageRequest event = new OutgoingMessageRequest();
            event.setMessage(msg);
            ProcessManager.getInstance().dispatchRequest(event);
        }
    }

    /**
     * Handed to the shared AudioRecorder only by registerRecordListener, which onVisibleAgain
     * calls.
     */
    private AudioRecordListener recordStateListener = new ChatModeRecordListener(this);

    /**
     * record text listener
     */
    private ChatModeRecordText.OnRecordListener recordTextListener = new ChatRecordListener(this);

    /**
     * Only a tick equal to 60 acts. It marks recording finished and hides and empties the overlay,
     * so overlayLayout must already be set.
     */
    void onRecordTick(long recordTime) {

        if (60L == recordTime) {
            recordFinished = true;
            recordText.setBackgroundResource(R.drawable.cc15);
            overlayLayout.setVisibility(GONE);
            overlayLayout.removeAllViews();
        }
    }

    /**
     * Re-registers this layout's listener with the shared recorder before the normal recordText
     * background returns.
     */
    final void onVisibleAgain() {
        wasHidden = false;

        registerRecordListener();
        recordText.setBackgroundResource(R.drawable.cc14);
    }

    /**
     * Both branches stop recording and differ only in recordFinished. It ends false when the view
     * was hidden, recording had already finished or nothing is pending. With wasHidden false,
     * recordFinished false and a pending message, it ends true.
     */
    final void onHidden() {
        recordText.setBackgroundResource(R.drawable.cc15);
        overlayLayout.setVisibility(GONE);
        overlayLayout.removeAllViews();
        if (wasHidden || recordFinished || !hasPendingMessage) {
            recordFinished = false;
            stopRecording();
        } else {
            recordFinished = true;
            stopRecording();
        }
    }

    public void stopRecording() {
        AudioRecorder.getInstance().stopRecord();
    }

    public void registerRecordListener() {
        AudioRecorder.getInstance().setRecordListener(recordStateListener);
    }
}
