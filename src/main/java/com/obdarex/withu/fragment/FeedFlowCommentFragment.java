/*
 * Shows a dialog for typing a text reply to a feed, with a 200-character limit and a switchable
 * emoji panel. onPrepare reads the group id, feed id, reply-user id and reply name from the
 * arguments. createView builds the input row, shows the keyboard and sets a reply hint. inputMode
 * is 1 while typing and 2 while the emoji grid is shown; toggleEmojiPanel switches between them,
 * and onKeyboardStateChanged closes the dialog when the keyboard hides in mode 1. Sending builds a
 * MomentComment, passes it to FeedCommands.sendFeedComment and dismisses the dialog.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.R;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.live.fragment.BaseDialogFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.views.JyAtLimitEditText;
import com.obdarex.withu.views.JyChatRootRelativeLayout;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class FeedFlowCommentFragment extends BaseDialogFragment implements View.OnClickListener,
        ChatModeEmojiFragment.EmojiconListener, JyChatRootRelativeLayout.SizeChangeListener {

    /**
     * 1 means keyboard input and 2 means the emoji panel; onKeyboardStateChanged dismisses only in
     * mode 1.
     */
    private int inputMode = 1;
    private JyChatRootRelativeLayout rootLayout;

    JyAtLimitEditText inputEditText; // 输入框
    View inputContainer; // 输入区域
    TextView sendButton; // 发送按钮

    private ImageView emojiButton;

    private Handler handler = new Handler();
    /**
     * Set by the first keyboard callback, so that first callback can never dismiss the dialog.
     */
    private boolean hasShownOnce = false;

    /**
     * Created on the first switch to emoji mode and reused afterwards.
     */
    private EmojiconGridFragment emojiFragment; // 表情的Fragment
    private long groupId;
    private long replyUid;
    private long feedId;
    private String replyName;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode makes the root layout change size with the keyboard, which drives
        // onKeyboardStateChanged.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.activity_feedflow_comment, container, false);

        rootLayout = (JyChatRootRelativeLayout) view.findViewById(R.id.feedflow_rootview);
        // Size changes of the root layout arrive in onKeyboardStateChanged, and clicks on it go to
        // onClick, which closes the dialog.
        rootLayout.setSizeChangeListener(this);
        rootLayout.setOnClickListener(this);

        // 下面的输入
        inputContainer = view.findViewById(R.id.feedflow_container);
        emojiButton = (ImageView) view.findViewById(R.id.feedflow_emoji);
        emojiButton.setOnClickListener(new FeedCommentEmojiClickListener(this));

        inputEditText = (JyAtLimitEditText) view.findViewById(R.id.feedflow_edittext);
        // This is the same 200-character cap that onEmojiconClicked enforces for emoji.
        inputEditText.setLimit(200);
        inputEditText.setOnEditorActionListener(new FeedCommentEditorListener(this));
        inputEditText.setLimitListener(new FeedCommentLimitWatcher(this));
        inputEditText.requestFocus();

        // Posted to the view's queue rather than run now, so the keyboard task runs after
        // createView has returned.
        inputEditText.post(new FeedCommentShowKeyboardTask(this));
        sendButton = (TextView) view.findViewById(R.id.feedflow_send_button);
        sendButton.setOnClickListener(this);
        // Send starts disabled and unselected; nothing in createView enables it.
        sendButton.setEnabled(false);
        sendButton.setSelected(false);
        rootLayout.setOnTouchListener(new FeedCommentTouchListener(this));

        // replyName comes from onPrepare; when it is empty the layout's own hint stays.
        if (!TextUtils.isEmpty(replyName)) {
            String hint = String.format(getResources().getString(R.string.feeddetail_reply_hint), replyName);
            inputEditText.setHint(hint);
        }

        return view;
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing ids default to -1, so sendReply does nothing when the feed id is absent; a
            // missing name stays null.
            groupId = args.getLong("key_gid", -1);
            feedId = args.getLong("key_feedid", -1);
            replyUid = args.getLong("key_uid", -1);
            replyName = args.getString("key_name");
        }
    }

    @Override
    protected void bindViews(View containerView, Bundle savedInstanceState) {
    }

    @Override
    public void onKeyboardStateChanged(boolean isSoftInputShow, int w, int h) {
        // The first callback, whether the keyboard is shown or hidden, only sets hasShownOnce.
        // After that, a hidden keyboard dismisses the dialog in mode 1, while in mode 2 it is
        // expected because the emoji panel has replaced the keyboard.
        if (!isSoftInputShow && hasShownOnce) {
            if (inputMode == 1) {
                dismiss();
            }
        } else {
            hasShownOnce = true;
        }
    }

    final void toggleEmojiPanel() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        switch (inputMode) {
            case 1: // 输入模式
                // The mode becomes 2 before the keyboard is hidden, so the keyboard-hidden
                // callback that follows does not dismiss the dialog.
                setInputMode(2);
                AppUtils.hideSoftInput(activity);
                inputEditText.clearFocus();
                if (emojiFragment == null) {
                    emojiFragment = EmojiconGridFragment.newInstance(R.layout.fragment_feedemoji, R.layout.feedemojicon_grid,
                            R.layout.feedemojicon_item, 31);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.album_container, emojiFragment, FeedFlowCommentFragment.class.getSimpleName());
                    // commitAllowingStateLoss does not throw if the state is already saved, but
                    // then this transaction may be lost when the state is restored.
                    transaction.commitAllowingStateLoss();
                }
                // FeedCommentLayoutTask receives the same layout params object after a 100 ms
                // delay, which gives the keyboard hide time to take effect.
                handler.postDelayed(new FeedCommentLayoutTask(this, layoutParams),100);
                break;

            case 2: // 表情模式
                setInputMode(1);
                // A height of 0 collapses the emoji area before the keyboard is brought back.
                layoutParams.height = 0;
                inputContainer.setLayoutParams(layoutParams);
                AppUtils.toggleKeyboard();
                break;

            default:
                break;
        }
    }

    public void setInputMode(int mode) {
        inputMode = mode;
        // Mode 2 uses button_feed_publish_jianpan; mode 1 and any other value fall back to the
        // default icon.
        switch (inputMode) {
            case 1:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
            case 2:
                emojiButton.setImageResource(R.drawable.button_feed_publish_jianpan);
                break;

            default:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by isDoubleClick are dropped.
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.feedflow_rootview:
                dismiss();
                AppUtils.hideSoftInput(activity);
                break;

            case R.id.feedflow_send_button: // 发送文字回复
                sendReply();
                break;

            default:
                break;
        }
    }

    final void sendReply() {
        // A feed id of 0 or less, including the -1 default, makes sending do nothing. Otherwise
        // the field is cleared even when submitReply ignores empty text.
        if (feedId > 0) {
            submitReply(inputEditText.getEncodedText());
            inputEditText.setText("");
        }
    }

    public void submitReply(String content) {
        // Empty text is ignored and the dialog stays open.
        if (!TextUtils.isEmpty(content)) {
            MomentComment comment = new MomentComment();
            comment.setUid(LoginUserManager.getInstance().getUid());
            comment.setFeedId(feedId);
            comment.setGroupId(groupId);
            comment.setType(1);
            comment.setContent(content);
            comment.setReplyUid(replyUid);
            // The at-uids are extracted from the content itself, and the time is left as 0.
            comment.setAtUids(MentionUtils.getMentionIdsString(content));
            comment.setTime(0L);
            // Sender name and avatar are attached only for a positive group id that is missing
            // from the member list cache; in every other case only the reply name is set.
            if (groupId <= 0 || AlbumManager.getInstance().getMemberListCache().containsGroup(groupId)) {
                comment.setReplyName(replyName);
            } else {
                comment.setSenderName(SingleEntityCache.getInstance().getEntity().getName());
                comment.setSenderAvatar(SingleEntityCache.getInstance().getEntity().getAvatar());
                comment.setReplyName(replyName);
            }
            FeedCommands.sendFeedComment(comment);
            dismiss();
        }
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden here however the dialog was closed.
        AppUtils.hideSoftInput(activity);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // An emoji is inserted only while the text plus the emoji stays at most 200
        // characters. For example, 198 + 2 = 200 is accepted and 199 + 2 = 201 is rejected, matching
        // the 200 limit.
        if ((inputEditText.getText().toString() + emojicon.getEmoji()).length() <= 200) {
            AppUtils.insertEmoji(inputEditText, emojicon);
        }
    }

    @Override
    public void onBackspaceClicked() {
        AppUtils.deleteLastChar(inputEditText);
    }
}
