/*
 * Fills the top of a feed card from a LocationEntity: the poster's avatar and name, a role badge,
 * a source label, the place and the time. bindContent takes group and user details from the
 * providers when groupInfoProvider is set, or otherwise builds GroupInfo and UserInfo from the
 * entity's own fields. It picks the source label's text by the entity's category. onClick then
 * routes avatar, source-label and place taps to the matching screen, using the same entity's ids
 * and names.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.LocationEntity;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.activity.LocationDisplayActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.views.LimitLengthTextView;
import com.obdarex.withu.views.RoundedImageView;

public class FeedFlowHeaderItemLayout extends FeedFlowBaseItemLayout
        implements View.OnClickListener {

    private RoundedImageView avatarView;
    private LimitLengthTextView nameView;
    private LimitLengthTextView locationView;
    private TextView timeView;

    private View fromLayout;
    private LimitLengthTextView fromGroupNameView;

    private View identityLayout;
    private TextView identityText;

    /**
     * Receives avatar taps only when no display name could be found. Otherwise the avatar's taps
     * come to onClick.
     */
    private View.OnClickListener avatarClickListener;
    private View spaceView;

    public FeedFlowHeaderItemLayout(Context context) {
        super(context);
        // Each constructor creates the fallback avatar listener, so it exists whichever
        // constructor builds the view.
        avatarClickListener = new GroupExitClickListener(this);
    }

    public FeedFlowHeaderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarClickListener = new GroupExitClickListener(this);
    }

    public FeedFlowHeaderItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        avatarClickListener = new GroupExitClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (RoundedImageView) findViewById(R.id.feedflow_header_avatar);
        nameView = (LimitLengthTextView) findViewById(R.id.feedflow_header_username);
        fromLayout = findViewById(R.id.feedflow_header_fromlayout);
        fromLayout.setOnClickListener(this);
        fromGroupNameView = (LimitLengthTextView) findViewById(R.id.feedflow_header_from_group_name);
        // The group name is capped at 8 and the place text at 15 through
        // LimitLengthTextView.setMaxLength.
        fromGroupNameView.setMaxLength(8);

        locationView = (LimitLengthTextView) findViewById(R.id.feedflow_header_loction_text);
        locationView.setMaxLength(15);
        locationView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.feedflow_header_time_text);
        identityLayout = findViewById(R.id.user_identity_layout);
        identityText = (TextView) findViewById(R.id.user_identity_tv);
        spaceView = findViewById(R.id.feedflow_header_spaceview);
    }

    @Override
    protected void bindContent() {
        // Every other step reads this cast entity, so binding anything other than a LocationEntity
        // fails here.
        LocationEntity locationEntity = (LocationEntity) entity;
        final GroupInfo groupInfo;
        final UserInfo userInfo;

        // With a groupInfoProvider, userProvider must also be set and findUserInfo must return
        // non-null, since userInfo is dereferenced below. Without one, placeholder GroupInfo and
        // UserInfo are built from the entity.
        if (groupInfoProvider != null) {
            groupInfo = groupInfoProvider.getGroupInfo();
            userInfo = userProvider.findUser(locationEntity.getUserId());
        } else {
            groupInfo = new GroupInfo();
            if (!TextUtils.isEmpty(locationEntity.getNickname())) {
                groupInfo.setName(locationEntity.getNickname());
            }
            userInfo = new UserInfo();
            userInfo.setNickname(locationEntity.getUserName());
        }

        // The avatar address comes from MessageTextUtils.getSessionTitleOrDefault, given the
        // entity's avatar and the user info. R.drawable.n_i_morentouxiang_200 is passed as the
        // placeholder.
        AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitleOrDefault(locationEntity.getUserAvatar(), userInfo, userInfo.getExtraInfo()), R.drawable.n_i_morentouxiang_200, avatarView);

        // An empty address hides the place text, which also removes its tap target.
        if(TextUtils.isEmpty(locationEntity.getAddress())) {
            locationView.setVisibility(GONE);
        } else {
            locationView.setVisibility(VISIBLE);
            locationView.setText(locationEntity.getAddress());
        }

        timeView.setText(DateTimeUtils.formatRelativeTimeWithDate(locationEntity.getLocateTime()));
        // The source label's text depends on the category. Categories 0 and 1 show only a group
        // name whose group type is 4. Categories 2, 3, 5, 7 and 9 fall back to the nickname.
        // Categories 6 and 10 use the nickname only for precision 2, 3, 5 or 7. Any other category
        // hides the label.
        switch (locationEntity.getCategory()) {
            case 0:
            case 1:
                if (!TextUtils.isEmpty(locationEntity.getGroupName()) && locationEntity.getGroupType() == 4) {
                    fromLayout.setVisibility(VISIBLE);
                    fromGroupNameView.setText(locationEntity.getGroupName());
                } else {
                    fromLayout.setVisibility(GONE);
                }
                // The spacer shows whenever a second entity follows, whatever its type, and hides
                // when none does.
                if(secondEntity == null) {
                    spaceView.setVisibility(View.GONE);
                } else if (secondEntity.getType() == -14) {
                    spaceView.setVisibility(View.VISIBLE);
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
            case 3:
            case 5:
            case 7:
            case 9:
                if (!TextUtils.isEmpty(locationEntity.getGroupName()) && locationEntity.getGroupType() == 4) {
                    fromLayout.setVisibility(VISIBLE);
                    fromGroupNameView.setText(locationEntity.getGroupName());
                } else if (!TextUtils.isEmpty(locationEntity.getNickname())) {
                    fromLayout.setVisibility(VISIBLE);
                    fromGroupNameView.setText(locationEntity.getNickname());
                } else {
                    fromLayout.setVisibility(GONE);
                }
                if(secondEntity == null) {
                    spaceView.setVisibility(View.GONE);
                } else if (secondEntity.getType() == -14) {
                    spaceView.setVisibility(View.VISIBLE);
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
            case 10:
                if (!TextUtils.isEmpty(locationEntity.getGroupName()) && locationEntity.getGroupType() == 4) {
                    fromLayout.setVisibility(VISIBLE);
                    fromGroupNameView.setText(locationEntity.getGroupName());
                } else if (!TextUtils.isEmpty(locationEntity.getNickname()) && (locationEntity.getPrecision() == 2 || locationEntity.getPrecision() == 3 || locationEntity.getPrecision() == 5 || locationEntity.getPrecision() == 7)) {
                    fromLayout.setVisibility(VISIBLE);
                    fromGroupNameView.setText(locationEntity.getNickname());
                } else {
                    fromLayout.setVisibility(GONE);
                }
                // Categories 6 and 10 always hide the spacer, even when a second entity follows.
                spaceView.setVisibility(View.GONE);
                break;
            default:
                // Unknown categories hide the source label but always keep the spacer.
                fromLayout.setVisibility(GONE);
                spaceView.setVisibility(View.VISIBLE);
                break;
        }


        // The name is resolved from the entity's user name together with the group and user info
        // chosen above.
        String displayName = MessageTextUtils.getDisplayNameOrDefault(locationEntity.getUserName(), groupInfo,
                userInfo);

        // An empty name shows the unknown-user string in cc6 and sends avatar taps to
        // avatarClickListener. A real name is shown in cc2, and its avatar taps open a profile
        // through onClick.
        if(TextUtils.isEmpty(displayName)) {
            displayName = AppUtils.getStringRes(R.string.feedflow_user_unknow);
            nameView.setTextColor(AppUtils.getColorOrDefault(R.color.cc6));
            avatarView.setOnClickListener(avatarClickListener);
        } else {
            nameView.setTextColor(AppUtils.getColorOrDefault(R.color.cc2));
            avatarView.setOnClickListener(this);
        }
        nameView.setText(displayName);

        // With uid 0 the badge follows the entity's status: 3, 4 and 1 each get their own string
        // and background, and any other status hides it. Otherwise the owner check runs before the
        // admin check on userInfo. Status 3 shares its look with the owner check, and status 4
        // with the admin check.
        if(userInfo.getUid() == 0) {
            if(locationEntity.getStatus() == 3) {
                identityLayout.setVisibility(VISIBLE);
                identityText.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
                identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc9_bg);
            } else if(locationEntity.getStatus() == 4) {
                identityLayout.setVisibility(VISIBLE);
                identityText.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc3_bg);
            } else if(locationEntity.getStatus() == 1) {
                identityLayout.setVisibility(VISIBLE);
                identityText.setText(AppUtils.getStringRes(R.string.user_identity_chengyuan));
                identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc7_bg);
            } else {
                identityLayout.setVisibility(GONE);
            }
        } else {
            if(GroupUtils.isOwner(userInfo)) {
                identityLayout.setVisibility(VISIBLE);
                identityText.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
                identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc9_bg);
            } else if(GroupUtils.isAdmin(userInfo)) {
                identityLayout.setVisibility(VISIBLE);
                identityText.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc3_bg);
            } else {
                identityLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {

        LocationEntity locationEntity = (LocationEntity) entity;
        switch (view.getId()) {
            case R.id.feedflow_header_avatar:
                EventLogger.logEvent(context, "hqlive_head");

                // Avatar taps pick a profile screen. Category 9 opens it with group -1 and no
                // extra details. A group id of 0 or below passes the entity's remark, name and
                // avatar. A group in the member cache opens the plain member view. Any other group
                // passes the nickname as the remark, or the group's name when the nickname is
                // empty.
                if(locationEntity.getCategory() == 9) {
                    GroupUserInfoActivity.showUserInfoWithDetails(context, locationEntity.getUserId(), -1L, null, null, null, 0L);
                    break;
                }

                if (locationEntity.getGroupId() <= 0) {
                    GroupUserInfoActivity.showUserInfoWithDetails(context, locationEntity.getUserId(), locationEntity.getGroupId(), locationEntity.getUserRemark(), locationEntity.getUserName(), locationEntity.getUserAvatar(), 0L);
                    break;
                }

                if(AlbumManager.getInstance().getMemberListCache().containsGroup(locationEntity.getGroupId())) {
                    GroupUserInfoActivity.showUserInfo(context, locationEntity.getUserId(), locationEntity.getGroupId());
                    break;
                }

                String remark = locationEntity.getNickname();
                if (TextUtils.isEmpty(remark) && groupInfoProvider != null && groupInfoProvider.getGroupInfo() != null) {
                    remark = groupInfoProvider.getGroupInfo().getName();
                }

                GroupUserInfoActivity.showUserInfoWithDetails(context, locationEntity.getUserId(), locationEntity.getGroupId(), remark, locationEntity.getUserName(), locationEntity.getUserAvatar(), 0L);
                break;
            case R.id.feedflow_header_fromlayout:
                EventLogger.logEvent(context, "hqlive_gname");
                // The source label opens fromGroupId's feed flow only when that id is above zero
                // and a group name is set. Every other case opens getGroupId with this item's
                // viewType.
                if(locationEntity.getFromGroupId() > 0) {
                    if(!TextUtils.isEmpty(locationEntity.getGroupName())) {
                        FeedFlowActivity.startWithType(context, locationEntity.getFromGroupId(), viewType);
                        break;
                    }
                    FeedFlowActivity.startWithType(context, locationEntity.getGroupId(), viewType);
                    break;
                }
                FeedFlowActivity.startWithType(context, locationEntity.getGroupId(), viewType);
                break;
            case R.id.feedflow_header_loction_text:
                // The place tap passes the entity's coordinates, with its address as the label.
                LocationDisplayActivity.start(context, locationEntity.getLatitude(), locationEntity.getLongitude(), locationEntity.getAddress());
                break;
            default:
                break;
        }
    }

    public View getFromGroupNameView() {
        return fromGroupNameView;
    }
}
