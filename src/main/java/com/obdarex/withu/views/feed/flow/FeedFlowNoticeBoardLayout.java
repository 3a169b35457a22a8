/*
 * A feed header card for one group that shows its background, avatar, type, member and follow
 * counts, and an invite entry, or swaps all of that for a card of the group's first live room, and
 * sends taps to the album, live, invite and live player screens. The caller stores the group id,
 * counts, live rooms and the two providers through the setters, then calls refresh(), which reads
 * the group from the ItemSupplier and asks the member list cache whether it contains the group id.
 * That result, called followed, decides which count is shown and whether the invite entry appears.
 * onFinishInflate must run before refresh() or any click, because it looks up every child view and
 * decodes the default avatar bitmap. onClick reuses the stored group id and the group kept by the
 * last refresh().
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedLiveChestActivity;
import com.obdarex.withu.activity.GroupAlbumListActicity;
import com.obdarex.withu.activity.InviteActivity;
import com.obdarex.withu.activity.LivePlayerActivity;
import com.obdarex.withu.activity.callback.ItemSupplier;
import com.obdarex.withu.activity.callback.UserLookup;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.RoundedImageView;

import java.util.List;

/**
 * 群告示牌
 */
public class FeedFlowNoticeBoardLayout extends FeedFlowBaseItemLayout implements View.OnClickListener
{
    /**
     * 背景图
     */
    private ImageView backgroundImage;
    /**
     * Shown only when the logged-in user is owner or admin of the group and the group has no shown
     * image; every other case hides it.
     */
    private ImageView clickCover;

    /**
     * 相册入口按钮
     * */
    private TextView albumButton;

    /**
     * 直播入口按钮
     * */
    private TextView liveButton;

    /**
     * 直播数目
     * */
    private TextView liveCountView;

    /**
     * 群信息主界面
     * */
    private ViewGroup groupInfoLayout;

    /**
     * 邀请入口
     * */
    private View inviteView;

    /**
     * 关注数
     * */
    private TextView followView;
    /**
     * Always given the same visibility as followView.
     */
    private View followLine;

    /**
     * 群成员
     * */
    private TextView memberCountView;

    /**
     * 群类型
     * */
    private TextView groupTypeView;

    /**
     * 群组头像
     * */
    private RoundedImageView groupAvatar;

    /**
     * 群 id
     * */
    private long groupId;

    /**
     * 群成员数量
     */
    private int memberCount;
    /**
     * 关注数
     */
    private int followCount;

    /**
     * Decoded once in onFinishInflate and passed as the source bitmap each time refresh() loads
     * the round avatar.
     */
    private Bitmap defaultAvatarBitmap = null;

    private ViewGroup liveRoomLayout;
    private ImageView liveRoomImage;
    private TextView liveRoomName;
    private TextView liveRoomDesc;

    /**
     * Read by refresh() without a null check, and by the album click with one.
     */
    private ItemSupplier groupCallback;
    /**
     * Looked up with the logged-in user's uid, and only while a group is present.
     */
    private UserLookup groupPermissionCallback;

    /**
     * Called when the background image is tapped, not the avatar.
     */
    private OnAvatarClickListener avatarClickListener;
    /**
     * Holds the group read by the last refresh(); the invite click takes the group name from it.
     */
    private GroupInfo group;

    /** 直播间列表 */
    private List<LiveInfo> liveRooms;

    /**
     * Set by every constructor and used to decode the bitmap, log events and start activities.
     */
    protected Context context;

    public FeedFlowNoticeBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FeedFlowNoticeBoardLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FeedFlowNoticeBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backgroundImage = (ImageView)findViewById(R.id.feedflow_noticeboard_bg);
        clickCover = (ImageView)findViewById(R.id.feedflow_clickcover);

        // Background taps go to avatarClickListener with this image view.
        backgroundImage.setOnClickListener(this);

        albumButton = (TextView)findViewById(R.id.feedflow_noticeboard_album);
        liveButton = (TextView)findViewById(R.id.feedflow_noticeboard_live);
        liveCountView = (TextView)findViewById(R.id.feedflow_noticeboard_live_count);
        groupInfoLayout = (ViewGroup)findViewById(R.id.feedflow_noticeboard_groupinfo_mainlayout);

        inviteView = findViewById(R.id.feedflow_noticeboard_invite);
        inviteView.setOnClickListener(this);

        albumButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        liveCountView.setOnClickListener(this);
        followView = (TextView)findViewById(R.id.feedflow_noticeboard_follow);
        followLine = findViewById(R.id.feedflow_noticeboard_follow_line);

        memberCountView = (TextView)findViewById(R.id.feedflow_noticeboard_member);
        groupTypeView = (TextView)findViewById(R.id.feedflow_noticeboard_grouptype);

        groupAvatar = (RoundedImageView)findViewById(R.id.feedflow_noticeboard_group_avatar);
        // No listener runs on avatar taps.
        groupAvatar.setOnClickListener(null);

        liveRoomLayout = (ViewGroup)findViewById(R.id.feedflow_noticeboard_liveroom_mainlayout);
        liveRoomImage = (ImageView)findViewById(R.id.feedflow_noticeboard_liveroom_image);
        liveRoomName = (TextView)findViewById(R.id.feedflow_noticeboard_liveroom_name);
        liveRoomDesc = (TextView)findViewById(R.id.feedflow_noticeboard_liveroom_desc);

        // A tap on the live room card opens the player for the first live room.
        liveRoomLayout.setOnClickListener(this);

        defaultAvatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_qfmty750_n_l);
    }

    /**
     * Rebinds from groupCallback.getGroupInfo(), the containsMember(groupId) flag and the counts
     * given to
     * the setters, so call the setters first. groupCallback must be non-null. When the group is
     * null, only the live room and the follow text update.
     */
    public void refresh() {
        // Re-read on every refresh, so a group change shows up without calling a setter.
        group = groupCallback.getGroupInfo();

        // followed is true when the cached member list contains groupId, and it decides between
        // the group's own size and the memberCount given to the setter.
        boolean followed = AlbumManager.getInstance().getMemberListCache()
                .containsGroup(groupId);

        LoadParam loadParam = new LoadParam();
        if (null != group) {

            //背景图
            if (TextUtils.isEmpty(group.getShownImage())) {
                // A placeholder drawable is used when the group has no shown image.
                backgroundImage.setImageResource(R.drawable.button_qfmmoren_n_m);
            } else {
                ImageLoaderHelper.displayImage(group.getShownImage(),
                        backgroundImage, loadParam);
            }

            // findUser can run twice with the same uid, once for the owner check and once for the
            // admin check.
            if (GroupUtils.isOwner(groupPermissionCallback.findUser(LoginUserManager.getInstance().getUid())) ||
                    GroupUtils.isAdmin(groupPermissionCallback.findUser(LoginUserManager.getInstance().getUid()))) {
                if (TextUtils.isEmpty(group.getShownImage())) {
                    clickCover.setVisibility(View.VISIBLE);
                } else {
                    clickCover.setVisibility(View.GONE);
                }
            } else {
                clickCover.setVisibility(View.GONE);
            }

            // For verify type 4 the follow views keep the visibility they already had; every other
            // type hides them.
            if(followed){
                groupTypeView.setText(AppUtils.getStringRes((GroupUtils
                        .getGroupTypeNameRes(group.getVerifyType()))));
                if(group.getVerifyType() != 4){
                    followView.setVisibility(View.GONE);
                    followLine.setVisibility(View.GONE);
                }
                // The member count comes from group.getSize() and is formatted into the
                // notice-board number string.
                String members = String.format(
                        AppUtils.getStringRes(R.string.feedflow_noticeboard_number),
                        group.getSize());
                memberCountView.setText(members);
            }
            else{
                // When the group is not followed, the type text is always the open-group string,
                // the follow views are shown, and the count is the memberCount set by the caller.
                groupTypeView.setText(AppUtils.getStringRes(R.string.creategroup_grouptype_open));
                followView.setVisibility(VISIBLE);
                followLine.setVisibility(VISIBLE);
                String members = String.format(AppUtils.getStringRes(R.string
                        .feedflow_noticeboard_number), memberCount);
                memberCountView.setText(members);
            }

            //群头像
            RoundLoadParam roundLoadParam = new RoundLoadParam();
            // The avatar source passed to the loader is group.getShownName(); the decoded default
            // bitmap and a loading drawable stand in while it loads.
            roundLoadParam.sourceBitmap = defaultAvatarBitmap;
            roundLoadParam.loadingResId = R.drawable.n_i_morenyuantouxiang_200;
            ImageLoaderHelper.displayImage(group.getShownName(), groupAvatar, roundLoadParam);

            // Invite shows only when followed and the group is not standard, or the user is not a
            // member. For example, followed plus a standard group plus a member hides it.
            if(followed  &&(!GroupUtils.isStandard(group)||!GroupUtils.isMember(groupPermissionCallback.findUser(LoginUserManager.getInstance().getUid()))))
                inviteView.setVisibility(VISIBLE);
            else
                inviteView.setVisibility(GONE);
        }

        // 直播间部分
        refreshLiveRoom();

        // Runs even when the group is null, so the follow text always reflects the latest
        // followCount.
        String followString = String.format(AppUtils.getStringRes(R.string.feedflow_noticeboard_follow),followCount);
        followView.setText(followString);
    }

    /**
     * Shows either the live room card or the group info, never both. A null or empty liveRooms
     * list brings back the group info, and the null check skips all work before the layout has
     * been found.
     */
    public void refreshLiveRoom() {
        if (liveRoomLayout != null) {
            if (liveRooms != null && !liveRooms.isEmpty()) {
                liveRoomLayout.setVisibility(View.VISIBLE);
                groupInfoLayout.setVisibility(View.GONE);

                // Only the first live room is displayed; the rest are ignored.
                LiveInfo liveInfo = liveRooms.get(0);

                ImageLoaderHelper.displayImage(liveInfo.getCover(), liveRoomImage, new LoadParam());

                // An empty nick or title hides its text view, so no blank line takes space.
                if (TextUtils.isEmpty(liveInfo.getNick())) {
                    liveRoomName.setVisibility(View.GONE);
                } else {
                    liveRoomName.setVisibility(View.VISIBLE);
                    liveRoomName.setText(liveInfo.getNick());
                }

                if (TextUtils.isEmpty(liveInfo.getTitle())) {
                    liveRoomDesc.setVisibility(View.GONE);
                } else {
                    liveRoomDesc.setVisibility(View.VISIBLE);
                    liveRoomDesc.setText(liveInfo.getTitle());
                }
            } else {
                liveRoomLayout.setVisibility(View.GONE);
                groupInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The setters only store values; nothing on screen changes until refresh() runs.
     */
    public void setMemberCount(int count){
        this.memberCount = count;
    }

    public void setFollowCount(int count){
        this.followCount = count;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void setGroupInfoProvider(ItemSupplier callback){
        this.groupCallback = callback;
    }

    @Override
    public void setUserProvider(UserLookup callback){
        this.groupPermissionCallback = callback;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener callback){
        this.avatarClickListener = callback;
    }

    @Override
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Kept by reference, so refreshLiveRoom and the card click read whatever the list holds at
     * that moment.
     */
    public void setLiveRooms(List<LiveInfo> liveRooms) {
        this.liveRooms = liveRooms;
    }

    @Override
    public void onClick(View v) {
        // Branches on the id of the tapped child view.
        switch (v.getId()) {
            case R.id.feedflow_noticeboard_bg:
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(backgroundImage);
                }
                break;

            case R.id.feedflow_noticeboard_album:
                EventLogger.logEvent(context, "g_feed_album");
                // Without a callback or a current group, the album opens with an empty name.
                if(groupCallback != null && groupCallback.getGroupInfo() != null)
                    GroupAlbumListActicity.start(context, groupId,groupCallback.getGroupInfo().getName());
                else
                    GroupAlbumListActicity.start(context, groupId,"");
                break;

            // The live button and the live count open the same live chest screen for groupId.
            case R.id.feedflow_noticeboard_live:
            case R.id.feedflow_noticeboard_live_count:
                EventLogger.logEvent(context, "g_feed_live");
                FeedLiveChestActivity.start(context, groupId);
                break;
            case R.id.feedflow_noticeboard_invite:
                // The event is logged only when a group is known; without one the invite still
                // opens, with a null name.
                if(group != null){

                    EventLogger.logEvent(context, "me_invite");
                    InviteActivity.startGroupInvite(context, groupId,group.getName());
                }
                else
                    InviteActivity.startGroupInvite(context, groupId,null);
                break;

            case R.id.feedflow_noticeboard_liveroom_mainlayout:
                // Checks the list again at click time, because it may have been replaced since
                // binding, then passes the first room's id and cover.
                if (liveRooms != null && !liveRooms.isEmpty()) {
                    LiveInfo liveInfo = liveRooms.get(0);
                    LivePlayerActivity.start(context, groupId, liveInfo.getLiveId(), liveInfo.getCover());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Gets the tapped view; here that is always the background image.
     */
    public interface OnAvatarClickListener{
        void onAvatarClick(View view);
    }
}
