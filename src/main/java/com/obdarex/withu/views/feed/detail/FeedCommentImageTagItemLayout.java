/*
 * Shows a comment that tags a photo: the shared header (badge, avatar, name or reply line, time),
 * a rounded thumbnail of the tagged photo and the tag text. The text's width is capped by a
 * measured reference width. bindContent stores userId and groupId for onClick. Tapping the avatar
 * opens the commenter's profile. Tapping the thumbnail or text shows a toast when the comment has
 * no tag photo URL; otherwise it fills AlbumManager.photos from the comment and opens
 * AlbumActivity.
 */
package com.obdarex.withu.views.feed.detail;

import android.content.Context;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.db.entity.MomentComment;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.views.JyCustomTextView;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentImageTagItemLayout extends FeedFlowBaseItemLayout
        implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private ImageView tagImageView;
    private JyCustomTextView tagTextView;

    protected long userId;
    protected long groupId;


    private TextView identityView;

    public FeedCommentImageTagItemLayout(Context context) {
        super(context);
    }

    public FeedCommentImageTagItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentImageTagItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_image_tag_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_image_tag_name);
        timeView = (TextView) findViewById(R.id.feedcomment_image_tag_time);
        tagTextView = (JyCustomTextView) findViewById(R.id.feedcomment_image_tag_text);
        tagImageView = (ImageView) findViewById(R.id.feedcomment_image_tag_img);


        avatarView.setOnClickListener(this);
        tagTextView.setOnClickListener(this);
        tagImageView.setOnClickListener(this);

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
        // A uid of 0 means no known user record, so permission type 3 or 4 picks the badge and any
        // other value hides it.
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

            // A missing reply user is replaced with an empty UserInfo, so the display-name lookup
            // gets a non-null record.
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
            // Colours only the reply text between the two names, from the end of commenterName to
            // the end of the prefix.
            contentStyledStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cc13)),
                    commenterName.length(),
                    (commenterName + contentPrefix).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nameView.setText(contentStyledStr);
            // A reply always hides the badge, even if the block above showed it.
            identityView.setVisibility(View.GONE);
        }else{
            nameView.setText(commenterName);
        }

        timeView.setText(DateTimeUtils.formatRelativeTime(momentComment.getCreateTime()));
        //加载图片
        LoadParam loadParam = new LoadParam();
        // cornerRadius and autoRotate apply on both branches, but the parameters are only used
        // when a tag photo URL exists.
        loadParam.cornerRadius = 100;
        loadParam.autoRotate = true;
        if (!TextUtils.isEmpty(momentComment.getTagPhotoUrl())) {
            // The stored size string is parsed into a Point and passed with 100 to
            // ImageSizeUtil.scaleSize; the result becomes the exact load size and the base for the
            // thumbnail size.
            Point point = ImageSizeUtil.parseSize(momentComment.getTagPhotoSize());
            point = ImageSizeUtil.scaleSize(point.x, point.y, 100);
            loadParam.exactWidth = point.x;
            loadParam.exactHeight = point.y;
            loadParam.cacheInMemory = true;
            loadParam.thumbSize = ImageSizeUtil.getThumbSize(Math.max(loadParam.exactWidth, loadParam.exactHeight));
            ImageLoaderHelper.displayImage(momentComment.getTagPhotoUrl(), tagImageView, loadParam);
        } else {
            // With no tag photo the image is cleared, so a rebound row does not keep a previous
            // picture.
            tagImageView.setImageDrawable(null);
        }

        // The background is set on every bind, so it shows behind the image or alone when the
        // image is cleared.
        tagImageView.setBackgroundResource(R.drawable.n_i_tupian_72);


        //设置标签描述信息
        float maxTextWidth = AppUtils.measureTextWidth("虚构示例演示股份集团企业", R.dimen.tt4);
        maxTextWidth += AppUtils.getDimensionOrZero(R.dimen.tt4)/2;

        float realTextWidth =  AppUtils.measureTextWidth(momentComment.getContent(), R.dimen.tt4);

        ViewGroup.MarginLayoutParams tagTextViewLayoutParam = (ViewGroup.MarginLayoutParams)tagTextView.getLayoutParams();
        if(realTextWidth > maxTextWidth){
            tagTextViewLayoutParam.width = (int)maxTextWidth;
        }else{
            tagTextViewLayoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The layout params are reassigned on every bind, so a row that was clamped before returns
        // to WRAP_CONTENT for short text.
        tagTextView.setLayoutParams(tagTextViewLayoutParam);

        tagTextView.setText(momentComment.getContent());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.feedcomment_image_tag_avatar:
                // userType 10 opens a profile with group -1 and no details, before the group cache
                // check.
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
            case R.id.feedcomment_image_tag_img:
            case R.id.feedcomment_image_tag_text:
                MomentComment tempComment = (MomentComment)entity;
                // An empty tag photo URL shows the feedcomment_tag_delete_toast message instead of
                // opening the album.
                if (TextUtils.isEmpty(tempComment.getTagPhotoUrl())) {
                    ToastUtils.showToast(R.string.feedcomment_tag_delete_toast);
                } else {
                    // The static AlbumManager.photos is replaced with the list built from this
                    // comment just before AlbumActivity starts with the comment's group id and the
                    // arguments 0 and 2.
                    AlbumManager.photos = MomentComment.toPhotoList((MomentComment)entity);
                    AlbumActivity.startAtPosition(context, ((MomentComment)entity).getGroupId(), 0, 2);
                }
                break;
            default:
                break;
        }
    }
}
