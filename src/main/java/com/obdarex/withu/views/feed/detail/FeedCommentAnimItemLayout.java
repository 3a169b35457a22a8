/*
 * Shows one comment whose content is a key into PhizCache as a list row with an avatar, an
 * identity badge, the commenter's name (or a "name, reply text, reply name" line), a relative time
 * and an auto-playing animated image. onFinishInflate looks up the child views and builds the
 * shared drawee pieces once. bindContent fills them from the inherited entity as a MomentComment,
 * using the inherited userProvider and groupInfoProvider, then calls updateAnimImage. bindContent
 * also stores userId and groupId, which onClick reads later, so an avatar tap acts on the comment
 * bound most recently. currentResId lasts across binds, so the image controller is replaced only
 * when the animation resource changes.
 */
package com.obdarex.withu.views.feed.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.emoticon.PhizCache;
import com.obdarex.withu.emoticon.PhizItem;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentAnimItemLayout extends FeedFlowBaseItemLayout
        implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private SimpleDraweeView animView;
    /**
     * Pixel size read once in onFinishInflate; updateAnimImage uses it as the fallback side length
     * and as the scale base for item sizes.
     */
    private int chatPhizWidth;
    /**
     * Resource id of the animation last handed to animView. It starts at 0, so the first bind
     * loads the image unless the item's own resource id is also 0.
     */
    int currentResId;
    /**
     * Written in bindContent and read in onClick; the two must refer to the same comment.
     */
    protected long userId;
    protected long groupId;
    /**
     * Reused on every controller swap; setPlaceholderImage changes the builder before each build
     * call.
     */
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private Drawable placeholderDrawable;

    private TextView identityView;

    public FeedCommentAnimItemLayout(Context context) {
        super(context);
    }

    public FeedCommentAnimItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentAnimItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_anim_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_anim_name);
        timeView = (TextView) findViewById(R.id.feedcomment_anim_time);
        avatarView.setOnClickListener(this);
        animView = (SimpleDraweeView) findViewById(R.id.feedcomment_anim_view);
        chatPhizWidth = AppUtils.getDimensionOrZero(R.dimen.chat_phiz_width);
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        // Transparent placeholder, so nothing visible sits in the slot while the animation is
        // still loading.
        placeholderDrawable = getResources().getDrawable(R.color.transparent);
        identityView = (TextView) findViewById(R.id.user_identity_tv);
    }

    @Override
    protected void bindContent() {
        final MomentComment momentComment = (MomentComment)entity;

        userId = momentComment.getUserId();
        groupId = momentComment.getGroupId();
        final long replyUid = momentComment.getReplyUserId();

        GroupInfo groupInfo = groupInfoProvider.getGroupInfo();
        UserInfo userInfo = userProvider.findUser(userId);
        // A uid of 0 means no known user record, so the badge comes from the comment's permission
        // type: 3 gives the user_identity_qunzhu label on cc9, 4 gives user_identity_quanliyuan on
        // cc3, and any other value hides the badge.
        if(userInfo.getUid() == 0){
            if(momentComment.getPermissionType() == 3){
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
                identityView.setBackgroundResource(R.drawable.cc9);
            }else if(momentComment.getPermissionType() == 4) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityView.setBackgroundResource(R.drawable.cc3);
            }else {
                identityView.setVisibility(View.GONE);
            }
        } else {
            // Made visible first; the final else hides it again when GroupUtils reports neither
            // role.
            identityView.setVisibility(View.VISIBLE);

            if(GroupUtils.isOwner(userInfo)){
                //群主
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
                identityView.setBackgroundResource(R.drawable.cc9);
            }else if(GroupUtils.isAdmin(userInfo)){
                //管理元
                identityView.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityView.setBackgroundResource(R.drawable.cc3);
            }else {
                identityView.setVisibility(View.GONE);
            }
        }

        String avatarUrl = MessageTextUtils.getSessionTitleOrDefault(momentComment.getCommenterAvatar(), userInfo, userInfo.getExtraInfo());
        // The default avatar drawable is passed along as the placeholder for this view.
        AvatarLoader.loadImageOrPlaceholder(avatarUrl, R.drawable.n_i_morentouxiang_200, avatarView);


        String commenterName =  MessageTextUtils.getDisplayNameOrDefault(momentComment.getCommenterName(), groupInfo, userInfo);

        // An empty resolved name falls back to the unknown-user string, so the name line never
        // starts empty.
        if(TextUtils.isEmpty(commenterName)){
            commenterName = AppUtils.getStringRes(R.string.status_history_user_unknow);
        }
        // Only a positive reply user id makes this a reply; 0 or a negative id shows the plain
        // name.
        if(0 < replyUid) {
            String replyUserName;
            UserInfo replyUserInfo = userProvider.findUser(replyUid);

            // A missing reply user is replaced with an empty UserInfo, so getDisplayNameOrDefault
            // always gets a non-null record.
            if (replyUserInfo == null) {
                replyUserInfo = new UserInfo();
            }
            replyUserName=  MessageTextUtils.getDisplayNameOrDefault(momentComment.getReplyUserName(), groupInfo, replyUserInfo);

            if(TextUtils.isEmpty(replyUserName)){
                replyUserName = AppUtils.getStringRes(R.string.status_history_user_unknow);
            }

            String contentPrefix = context.getResources().getString(R.string.feeddetail_comment_reply);
            String spannableStr = commenterName + contentPrefix + replyUserName;
            SpannableStringBuilder  contentStyledStr= new SpannableStringBuilder(spannableStr);
            // The colour covers only the reply text between the two names. For example, with
            // commenterName "Ann" (3 chars) and a 7-char prefix, the span is [3, 10) and both
            // names keep the default colour. EXCLUSIVE_INCLUSIVE lets text inserted at the span's
            // end take the colour.
            contentStyledStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cc13)),
                    commenterName.length(),
                    (commenterName + contentPrefix).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nameView.setText(contentStyledStr);
            // Reply rows never show the badge, whatever the block above decided.
            identityView.setVisibility(View.GONE);
        }else{
            nameView.setText(commenterName);
        }

        timeView.setText(DateTimeUtils.formatRelativeTime(momentComment.getCreateTime()));
        updateAnimImage(momentComment);
    }

    private void updateAnimImage(MomentComment momentComment) {

        PhizItem item = PhizCache.getInstance().getItem(momentComment.getContent());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animView.getLayoutParams();
        // Each side is scaled against a 320 base, and a zero side falls back to chatPhizWidth. For
        // example, item width 240 with chatPhizWidth 160 gives 240*160/320 = 120. Multiplying
        // before dividing keeps integer precision.
        if (item.getWidth() == 0) {
            layoutParams.width = chatPhizWidth;
        } else {
            layoutParams.width = item.getWidth() * chatPhizWidth / 320;
        }
        if (item.getHeight() == 0) {
            layoutParams.height = chatPhizWidth;
        } else {
            layoutParams.height = item.getHeight() * chatPhizWidth / 320;
        }

        // The size is applied on every bind, even when the image is left as it is.
        animView.setLayoutParams(layoutParams);

        // Binding the same resource again keeps the running controller, so the animation does not
        // restart.
        if (currentResId != item.getResId()) {

            ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(item.getResId()).build();
            ControllerListener controllerListener = new FeedCommentImageListener(this);

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener);
            // setOldController passes the current controller to the builder so Fresco can reuse
            // it; auto-play starts the animation once it has loaded.
            AbstractDraweeController controller = builder
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(animView.getController())
                    .build();
            animView.setHierarchy(hierarchyBuilder
                    .setPlaceholderImage(placeholderDrawable)
                    .build());
            animView.setController(controller);

        }
        // Recorded unconditionally after the comparison, so the next bind compares against this
        // item.
        currentResId = item.getResId();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedcomment_anim_avatar:
                if(entity.getUserType() == 10){
                    GroupUserInfoActivity.showUserInfoWithDetails(context,
                            this.entity.getUserId(), -1,
                            null, null, null, 0);
                    break;
                }

                // Nothing opens unless containsGroup(groupId) returns true.
                if (!AlbumManager.getInstance().getMemberListCache().containsGroup(groupId)) {
                    break;
                }

                MomentComment momentComment = (MomentComment)entity;
                if (null != userProvider) {
                    UserInfo userInfo = userProvider.findUser(userId);

                    if (userInfo.getUid() > 0) {
                        GroupUserInfoActivity.showUserInfoWithDetails(context, userId, groupId, entity.getExtra(), momentComment.getCommenterName(), momentComment.getCommenterAvatar(), momentComment.getNodeId());
                    }
                }

                break;
            default:
                break;
        }
    }
}
