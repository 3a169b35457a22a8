/*
 * Shows an image comment as a list row, with the same header binding as the other comment rows:
 * identity badge, avatar, name or reply line, and relative time. AppUtils.checkGifFormat on the
 * content chooses the display. A result of 0 shows a static ImageView loaded through
 * ImageLoaderHelper; any other value shows a Fresco SimpleDraweeView with auto-playing animation.
 * onClick opens the commenter's profile from the avatar, and either image view opens
 * PhotoViewActivity with the comment content. bindContent stores userId and groupId for onClick to
 * read.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.activity.PhotoViewActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentImageItemLayout extends FeedFlowBaseItemLayout
        implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private ImageView imageView;
    private SimpleDraweeView gifView;
    protected long userId;
    protected long groupId;

    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    /**
     * Shown while the GIF loads if no cached file exists for the content.
     */
    private Drawable placeholderDrawable;
    /**
     * Used instead of placeholderDrawable when the GIF is already in the cache directory, so no
     * placeholder colour shows.
     */
    private Drawable transparentDrawable;

    private TextView identityView;

    public FeedCommentImageItemLayout(Context context) {
        super(context);
    }

    public FeedCommentImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentImageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_image_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_image_name);
        timeView = (TextView) findViewById(R.id.feedcomment_image_time);

        imageView = (ImageView) findViewById(R.id.feedcomment_image_content);
        gifView = (SimpleDraweeView) findViewById(R.id.feedcomment_image_gif_item);
        avatarView.setOnClickListener(this);

        // Both image views share one click case, so whichever one is visible opens the photo
        // viewer.
        imageView.setOnClickListener(this);
        gifView.setOnClickListener(this);

        hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        transparentDrawable = context.getResources().getDrawable(R.color.transparent);
        placeholderDrawable = context.getResources().getDrawable(R.color.placeholder);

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
        // Permission type 3 gives the user_identity_qunzhu label on cc9 and 4 gives
        // user_identity_quanliyuan on cc3; any other value hides the badge.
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
        AvatarLoader.loadImageOrPlaceholder(avatarUrl, R.drawable.n_i_morentouxiang_200, avatarView);

        String commenterName =  MessageTextUtils.getDisplayNameOrDefault(momentComment.getCommenterName(), groupInfo, userInfo);

        if(TextUtils.isEmpty(commenterName)){
            commenterName = AppUtils.getStringRes(R.string.status_history_user_unknow);
        }

        if(0 < replyUid) {
            String replyUserName;
            UserInfo replyUserInfo = userProvider.findUser(replyUid);

            // A missing reply user is replaced with an empty UserInfo, so the name lookup gets a
            // non-null record.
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
            // Colours only the reply text between the names. For example, "Bo" (2 chars) plus a
            // 7-char prefix gives span [2, 9).
            contentStyledStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cc13)),
                    commenterName.length(),
                    (commenterName + contentPrefix).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nameView.setText(contentStyledStr);
            // Reply rows always hide the badge, overriding the block above.
            identityView.setVisibility(View.GONE);
        }else{
            nameView.setText(commenterName);
        }

        timeView.setText(DateTimeUtils.formatRelativeTime(momentComment.getCreateTime()));
        // A return value of 0 takes the static path; any other value takes the Fresco path. Each
        // branch shows one view and hides the other, so a row rebound from the other kind shows no
        // stale view.
        if (AppUtils.checkGifFormat(momentComment.getContent()) == 0) {
            imageView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            LoadParam loadParam = new LoadParam();
            loadParam.exactWidth = AppUtils.getDimensionOrZero(R.dimen.feedcomment_image_icon_width);
            loadParam.exactHeight = AppUtils.getDimensionOrZero(R.dimen.feedcomment_image_icon_height);
            // The thumbnail size comes from the larger of the two fixed dimensions, so both sides
            // fit.
            loadParam.thumbSize = ImageSizeUtil.getThumbSize(Math.max(loadParam.exactWidth, loadParam.exactHeight));
            // A non-empty local path wins over the content string as the image source.
            if (!TextUtils.isEmpty(momentComment.getLocalPath())) {
                ImageLoaderHelper.displayImage(momentComment.getLocalPath(), imageView, loadParam);
            } else {
                ImageLoaderHelper.displayImage(momentComment.getContent(), imageView, loadParam);
            }
        } else {
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);

            LoadParam loadParam = new LoadParam();
            // thumbSize 0 is used both for the size suffix on the URI and for the cache path
            // lookup below.
            loadParam.thumbSize = 0;
            String imageUri = UrlUtils.appendSizeSuffix(0, momentComment.getContent());
            if (!TextUtils.isEmpty(momentComment.getLocalPath())) {
                //本地图片路径
                imageUri = "file://"+momentComment.getLocalPath();
            }

            // The cache path is computed from content, not the local path. So a comment with a
            // local path but no cached content file still gets the coloured placeholder.
            String path = CachePathHelper.getImageCachePath(momentComment.getContent(), loadParam);
            if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
                //缓存中有图片
                gifView.setHierarchy(hierarchyBuilder
                        .setPlaceholderImage(transparentDrawable)
                        .build());
            } else {
                //缓存中没有图片，需要显示占位图
                gifView.setHierarchy(hierarchyBuilder
                        .setPlaceholderImage(placeholderDrawable)
                        .build());
            }
            // CENTER_INSIDE fits the whole GIF inside the view without cropping.
            gifView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // setOldController lets Fresco reuse the previous controller of this view; auto-play
            // starts the GIF once it has decoded.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequest.fromUri(imageUri))
                    .setAutoPlayAnimations(true)
                    .setOldController(gifView.getController())
                    .build();

            gifView.setController(controller);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedcomment_image_avatar:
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

            // Opens the viewer with the raw content string even when the row was drawn from a
            // local path.
            case R.id.feedcomment_image_content:
            case R.id.feedcomment_image_gif_item:
                MomentComment comment = (MomentComment)entity;
                PhotoViewActivity.start(context, comment.getContent());
                break;
            default:
                break;
        }
    }
}
