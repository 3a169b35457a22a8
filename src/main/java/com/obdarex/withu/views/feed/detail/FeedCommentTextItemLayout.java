/*
 * Renders one text comment in a feed detail list. bindContent reads the bound MomentComment, sets
 * the badge from the looked-up user or from the comment's own status, shows the content, loads the
 * avatar, builds the name line with a colored connector for replies and formats the time. Tapping
 * the avatar opens the user info screen under the same conditions as the voice comment item.
 */
package com.obdarex.withu.views.feed.detail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.MentionUtils;
import com.obdarex.withu.views.JyAtTextView;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentTextItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {
    private RoundedImageView avatarView;

    private TextView nameView;
    private TextView timeView;
    private JyAtTextView contentView;
    /**
     * Holds the comment's group id; the avatar click uses it both for the member cache check and
     * as the group passed to the user info screen.
     */
    protected long commentId;
    protected long userId;
    private TextView identityView;

    public FeedCommentTextItemLayout(Context context) {
        super(context);
    }

    public FeedCommentTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentTextItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_text_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_text_name);
        timeView = (TextView) findViewById(R.id.feedcomment_text_time);
        contentView = (JyAtTextView) findViewById(R.id.feedcomment_text_content);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        avatarView.setOnClickListener(this);
        contentView.setClickEnabled(false);

        identityView = (TextView) findViewById(R.id.user_identity_tv);
    }

    @Override
    protected void bindContent() {
        // The bound entity must be a MomentComment, or this cast throws ClassCastException.
        MomentComment comment = (MomentComment) entity;

        this.userId = comment.getUid();
        commentId = comment.getGroupId();
        long replyUid = comment.getReplyUid();
        GroupInfo group = groupInfoProvider.getGroupInfo();
        UserInfo userInfo = userProvider.findUser(userId);

        // With a looked-up uid of 0 the badge follows the comment's status (3 matches the isOwner
        // style, 4 the isAdmin style, other values hide it); otherwise GroupUtils decides from the
        // user record.
        if (userInfo.getUid() == 0) {
            if (comment.getUserStatus() == 3) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));//设置群主的样式
                identityView.setBackgroundResource(R.drawable.cc9);
            } else if (comment.getUserStatus() == 4) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityView.setBackgroundResource(R.drawable.cc3);
            } else {
                identityView.setVisibility(View.GONE);
            }
        } else {
            identityView.setVisibility(View.VISIBLE);
            if (GroupUtils.isOwner(userInfo)) {
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));//设置群主的样式
                identityView.setBackgroundResource(R.drawable.cc9);
            } else if (GroupUtils.isAdmin(userInfo)) {
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityView.setBackgroundResource(R.drawable.cc3);
            } else {
                identityView.setVisibility(View.GONE);
            }
        }

        // Content is shown as stored when the comment's group is in the member cache; for any
        // other group MentionUtils converts mentions to names first, and empty or null content
        // clears the view.
        if (!TextUtils.isEmpty(comment.getContent())) {
            if (AlbumManager.getInstance().getMemberListCache().containsGroup(comment.getGroupId())) {
                contentView.setContent(comment.getContent());
            } else {
                contentView.setContent(MentionUtils.mentionsToNames(comment.getContent()));
            }
        } else {
            contentView.setContent("");
        }

        // MessageTextUtils picks the image source from the comment's avatar and the user record;
        // the drawable is the fallback.
        AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitleOrDefault(comment.getAvatar(), userInfo, userInfo.getExtraInfo()), R.drawable.n_i_morentouxiang_200, avatarView);

        // An empty display name becomes the unknown-user string so the reply line always has a
        // non-empty prefix.
        String name = MessageTextUtils.getDisplayNameOrDefault(comment.getDisplayName(), group, userInfo);
        if (TextUtils.isEmpty(name)) {
            name = AppUtils.getStringRes(R.string.status_history_user_unknow);
        }

        // A positive reply uid switches the name line to name, connector and reply name; the reply
        // user is looked up separately and may be absent.
        if (0 < replyUid) {
            UserInfo replyUser = userProvider.findUser(replyUid);
            if (replyUser == null) {
                // An empty UserInfo stands in for a missing reply user so the name helper can fall
                // back to the reply nick.
                replyUser = new UserInfo();
            }

            String replyName = MessageTextUtils.getDisplayNameOrDefault(comment.getReplyNick(), group, replyUser);
            if (TextUtils.isEmpty(replyName)) {
                replyName = AppUtils.getStringRes(R.string.status_history_user_unknow);;
            }

            String replyString = context.getResources().getString(R.string.feeddetail_comment_reply);

            String cursString = name + replyString + replyName;
            SpannableStringBuilder sp = new SpannableStringBuilder(cursString);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.cc13));
            // Only the connector is colored: with name "Bo" and a five-character connector the
            // span covers indices 2 to 7.
            sp.setSpan(colorSpan, name.length(), (name + replyString).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            nameView.setText(sp);
            identityView.setVisibility(View.GONE);//日记回复评论的时候，不需要加框的
        } else {
            nameView.setText(name);
        }

        // The displayed time is derived from the comment's sort key.
        timeView.setText(DateTimeUtils.formatRelativeTime(comment.getSortKey()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedcomment_text_avatar:
                // Category 10 opens the author's profile with -1 as group and no extra details.
                if (entity.getCategory() == 10) {
                    GroupUserInfoActivity.showUserInfoWithDetails(context, entity.getUid(), -1, null, null, null, 0);
                    break;
                }

                // Otherwise the profile opens only when the group is in the member cache and the
                // user lookup yields a positive uid; in every other case the tap is ignored.
                if (AlbumManager.getInstance().getMemberListCache().containsGroup(commentId)) {
                    MomentComment comment = (MomentComment) entity;
                    if (!(userProvider == null || userProvider.findUser(userId).getUid() <= 0)) {
                        GroupUserInfoActivity.showUserInfoWithDetails(context, userId, commentId, entity.getLink(), comment.getDisplayName(), comment.getAvatar(),comment.getUserEnterGroupTime());
                        break;
                    }
                }
                break;
        }
    }

}
