package com.obdarex.withu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.MentionUtils;

/**
 * The feed list's quick comment bar, built in code: an input and a send button, enabled while the
 * input holds text. Sending posts a text comment on the feed (as a reply when a user to reply to is
 * set), clears the input and tells the listener.
 */
public class FeedQuickCommentView extends LinearLayout implements View.OnClickListener {

    public interface CommentListener {
        void onCommentSent();
    }

    final JyCustomLimitEditText inputEdit;
    final TextView sendButton;
    private CommentListener listener;
    private long groupId;
    private long feedId;
    private long replyUid;
    private String replyName;

    public FeedQuickCommentView(Context context) {
        this(context, null);
    }

    public FeedQuickCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedQuickCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        inputEdit = new JyCustomLimitEditText(context);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputEdit.setSingleLine(true);
        inputEdit.setListener(new CommentTextWatcher(this));
        inputEdit.setOnEditorActionListener(new CommentSubmitListener(this));
        addView(inputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new TextView(context);
        sendButton.setText(R.string.recorder_send);
        sendButton.setPadding(padding, 0, 0, 0);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /** The feed to comment on, and the user (and their name) the comment replies to, if any. */
    public void setReplyTarget(long groupId, long feedId, long replyUid, String replyName) {
        this.groupId = groupId;
        this.feedId = feedId;
        this.replyUid = replyUid;
        this.replyName = replyName;
        inputEdit.setHint(TextUtils.isEmpty(replyName) ? "" : "@" + replyName);
    }

    /** Puts the cursor in the input and opens the keyboard. */
    public void focusInput() {
        inputEdit.requestFocus();
        post(new ShowKeyboardRunnable(this));
    }

    @Override
    public void onClick(View v) {
        submitComment();
    }

    /** Sends the input as a text comment; blank input sends nothing. */
    void submitComment() {
        String text = inputEdit.getText().toString();
        if (TextUtils.isEmpty(AppUtils.stripWhitespace(text))) {
            return;
        }
        MomentComment comment = new MomentComment();
        comment.setUid(LoginUserManager.getInstance().getUid());
        comment.setItemId(feedId);
        comment.setGroupId(groupId);
        comment.setCommentType(1);
        comment.setContent(text);
        comment.setReplyCount(replyUid);
        comment.setImgSize(MentionUtils.getMentionIdsString(text));
        comment.setReplyNick(replyName);
        FeedCommands.sendFeedComment(comment);
        inputEdit.setText("");
        if (listener != null) {
            listener.onCommentSent();
        }
    }
}
