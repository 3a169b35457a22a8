/*
 * Renders one feed comment as a spannable line: "name: content", or "name" + "回复" + "target:
 * content" when the comment replies to someone. Names are resolved through the supplied group and
 * user lookups, and the text is passed to JyAtTextView's bindEntity. onSpanChanged lays clickable
 * spans over the names, using the stored name lengths as offsets. A tap anywhere, or on a name
 * span, reports the comment's uid and display name to the reply listener, and a long press opens a
 * copy menu near the view.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyAtTextView;
import com.obdarex.withu.views.OptionMenuDialog;

public class FeedFlowCommentView extends JyAtTextView implements View.OnClickListener, View.OnLongClickListener, JyAtTextView.SpanListener {

    /**
     * Set by bindComment and read by onClick, the spans and onSpanChanged, so bindComment must
     * have run before any of these.
     */
    MomentComment comment;

    private long groupId;

    private long feedId;

    private OnReplyClickListener replyListener;

    /**
     * The lengths of userName and replyName are the span offsets in onSpanChanged, so they must
     * equal the names appended to the text.
     */
    private String userName;

    private String replyName;

    /**
     * Its length of 2 is part of the offset of the reply target's name.
     */
    private final String replyLabel = "回复";

    public FeedFlowCommentView(Context context) {
        super(context);
    }

    public FeedFlowCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        setSpanListener(this);
    }

    public void bindComment(MomentComment comment, ItemSupplier holder, UserLookup listener) {
        // A null comment returns at once and leaves the previously bound text and fields in place.
        if (comment == null) {
            return;
        }

        this.comment = comment;
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String fromName = resolveUserName(holder, listener, comment.getUid(), comment.getDisplayName());
        this.userName = fromName;

        // Any reply uid below 1 is treated as no reply target, so replyName is not updated.
        if (comment.getReplyUid() <  1L) {
            builder.append(fromName + ": ");
            builder.append(buildContentText(comment));
        } else {
            String toName = resolveUserName(holder, listener, comment.getReplyUid(), comment.getReplyNick());
            this.replyName = toName;
            // For fromName "Ann", toName "Bo" and content "hi" the text is "Ann回复Bo: hi", so the
            // commenter span covers 0 to 3 and the target span 5 to 7.
            builder.append("" + fromName);
            builder.append(replyLabel);
            builder.append(toName + ": ");
            builder.append(buildContentText(comment));
        }

        setOnLongClickListener(this);
        setOnClickListener(this);

        // SPANNABLE lets the spans added later in onSpanChanged be attached to this text.
        setText(builder, TextView.BufferType.SPANNABLE);

        bindEntity(comment, builder.toString());
    }

    public void setIds(long groupId, long feedId) {
        this.groupId = groupId;
        this.feedId = feedId;
    }

    /**
     * Only text comments (type 1) show their own content, and null or empty content becomes "";
     * types 2 to 5 show fixed placeholder phrases.
     */
    String buildContentText(MomentComment comment) {
        String content = "";
        switch (comment.getCommentType()) {
            case 1:
                content = !TextUtils.isEmpty(comment.getContent()) ? comment.getContent() : "";
                break;
            case 2:
                content = "发了一张[图片]";
                break;
            case 3:
                content = "发了一个[表情]";
                break;
            case 4:
                content = "发了一条[语音]";
                break;
            case 5:
                content = "贴了一个[标签]";
                break;
            // Unknown types give "", so the line ends with just "name: ".
            default:
                break;
        }

        return content;
    }

    /**
     * holder and listener are dereferenced at once, so both must be non-null.
     */
    private String resolveUserName(ItemSupplier holder, UserLookup listener, long ucode, String nickname) {

        GroupInfo group = holder.getGroupInfo();
        UserInfo userInfo = listener.findUser(ucode);
        // An empty UserInfo stands in for an unknown user, so the name helpers always receive an
        // object.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        String nick = "";
        // For the logged-in user the group display name is tried first, and the nickname fallback
        // is used only if that is empty; other users go straight to the fallback.
        if (LoginUserManager.getInstance().getUid() == ucode) {
            nick = MessageTextUtils.getDisplayName(group, userInfo);

            if (TextUtils.isEmpty(nick)) {
                nick = MessageTextUtils.getDisplayNameOrDefault(nickname, group, userInfo);
            }
        } else {
            nick = MessageTextUtils.getDisplayNameOrDefault(nickname, group, userInfo);
        }

        // An empty result becomes the unknown-user string resource, so a name span never has zero
        // length.
        return TextUtils.isEmpty(nick) ? AppUtils.getStringRes(R.string.status_history_user_unknow) : nick;
    }

    @Override
    public void onSpanChanged(SpannableString spannedText, CharSequence text) {
        // Both branches start the commenter's span at 0 and end it at userName.length(), which
        // matches the text that bindComment built.
        if (comment.getReplyUid() <  1L) {
            spannedText.setSpan(new ReplyClickableSpan(comment.getUserId(), comment.getUid()), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannedText.setSpan(new ReplyClickableSpan(comment.getUserId(), comment.getUid()), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The target's span starts after the name and label: for "Ann回复Bo: hi" that is 3 + 2 =
            // 5 and it ends at 5 + 2 = 7.
            spannedText.setSpan(new ReplyClickableSpan(comment.getUserId(), comment.getReplyUid()), userName.length() + String.valueOf(replyLabel).length(),
                    userName.length() + String.valueOf(replyLabel).length() + replyName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // When the text is no longer than userName, the span instead runs to one character before
        // the end of the text.
        if (userName.length() < spannedText.length()) {
            spannedText.setSpan(new ReplyClickableSpan(comment.getUserId(), comment.getUid()), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannedText.setSpan(new ReplyClickableSpan(comment.getUserId(), comment.getUid()), 0,
                    spannedText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A name span whose click goes to the reply listener of the enclosing view.
     */
    private class ReplyClickableSpan extends ClickableSpan {

        private long userId;

        private long targetId;

        public ReplyClickableSpan(long userId, long targetId) {
            this.userId = userId;
            this.targetId = targetId;
        }

        /**
         * The callback receives comment.getUid() and comment.getDisplayName(), the same values
         * onClick sends.
         */
        @Override
        public void onClick(View widget) {
            if (replyListener != null) {
                replyListener.onReply(comment.getUid(), comment.getDisplayName());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The underline is removed and the colour set to cc2, so names appear as coloured text
            // rather than default links.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.cc2));
        }
    }

    public void setReplyListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface OnReplyClickListener {
        public void onReply(long uid, String displayName);
    }

    @Override
    public void onClick(View v) {
        if (replyListener != null) {
            replyListener.onReply(comment.getUid(), comment.getDisplayName());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        v.getParent();

        // The copy label is the dialog's only option; the other option slots are passed as null.
        String copy = AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_fuzhi);

        OptionMenuDialog dialog = new OptionMenuDialog(context, copy,
                new CommentCopyClickListener(this), null, null, null, null, null, null);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Only the y position is applied to the dialog, which is placed top-centred at the
        // comment's screen row.
        int xPos = location[0];
        int yPos = location[1];

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attr = dialogWindow.getAttributes();
        attr.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attr.y = yPos;
        dialogWindow.setAttributes(attr);

        dialog.show();
        // Returning true consumes the long press, so onClick does not also fire when the finger
        // lifts.
        return true;
    }
}
