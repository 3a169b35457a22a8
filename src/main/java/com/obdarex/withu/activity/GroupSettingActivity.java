/*
 * Shows and edits the settings of one group, whose id comes from the launching intent. setupViews
 * binds the rows once. Group and member data arrive later through GroupDataCache callbacks and
 * process responses, and each is handed to the UI thread before views are touched. Each toggle
 * method flips its checkbox first and then dispatches a GroupSettingItem carrying a type code and
 * the new value through ProcessManager, without waiting for a reply. updateVisibility and
 * refreshMemberAdapter need both groupEntity and members to be set, and do nothing until then.
 */
package com.obdarex.withu.activity;

import layoutmanager.SpanGridLayoutManager;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.MemberAvatarAdapter;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.LeftTextRightAvatarImageLayout;
import com.obdarex.withu.views.LeftTextRightCheckLayout;
import com.obdarex.withu.views.LeftTextRightTextBottomTextImageLayout;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;
import com.obdarex.withu.views.LeftTextRightTextLayout;
import com.obdarex.withu.views.LeftTwoTextRightTextLayout;
import com.obdarex.withu.views.RoundedImageView;
import com.obdarex.withu.views.TitleLayout;

/**
 * The activity is its own listener for view clicks, gestures on the member grid, avatar-adapter
 * callbacks and GroupDataCache updates, so all of them run through methods of this one instance
 * and share its fields.
 */
public class GroupSettingActivity extends QinJianBaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener,
        MemberAvatarAdapter.MemberClickCallback, GroupDataCache.Listener {

    private RecyclerView recyclerView;

    /**
     * 羣id
     */
    long groupId;
    /**
     * 群信息
     */
    GroupInfo groupEntity;

    /**
     * 是否需要认证
     */
    LeftTextRightCheckLayout agreeLayout;
    private RelativeLayout agreeLine;
    LeftTextRightCheckLayout agreeOtherLayout;
    private RelativeLayout agreeOtherLine;
    RelativeLayout locationLine;

    RelativeLayout qrcodeLine;

    /**
     * 群二维码
     */
    LeftTextRightAvatarImageLayout qrcodeLayout;

    private RelativeLayout profileLine;
    LeftTextRightTextLayout locationLayout;
    LeftTextRightTextImageLayout memberSizeLayout2;

    /**
     * 成员
     */
    private LongSparseArray<UserInfo> members;

    /**
     * 是否接受入群申请
     */
    private LeftTextRightCheckLayout isApplyLayout;

    private RelativeLayout isApplyLine;
    private RelativeLayout groupSettingLine;

    /**
     * 个人在群的情况
     */
    UserInfo currentMember;
    LeftTextRightAvatarImageLayout gerenLayout;
    LeftTextRightCheckLayout showNicknameLayout;
    /**
     * 群空间更新微抄通知
     */
    LeftTextRightCheckLayout feedNoticeLayout;
    LeftTextRightCheckLayout commentNoticeLayout;

    /**
     * 聊天消息通知
     */
    LeftTextRightCheckLayout chatNoticeLayout;
    LeftTextRightAvatarImageLayout groupSettingLayout;
    private LeftTextRightTextImageLayout weipaiLayout;
    LeftTwoTextRightTextLayout groupTypeLayout;
    MemberAvatarAdapter memberAdapter;
    LeftTextRightTextLayout groupCodeLayout;
    LeftTextRightTextLayout sizeLayout;


    /**
     * 显示群资料
     */
    LeftTextRightTextBottomTextImageLayout profileLayout;

    private GestureDetectorCompat gestureDetector;

    TitleLayout titleLayout;


    /**
     * Stores the id under "key_gid", the same key onCreate reads back.
     */
    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupSettingActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupsetting);
        // Falls back to -1 when the intent has no "key_gid" extra.
        groupId = getIntent().getLongExtra("key_gid", -1L);
        setupViews();
    }

    @Override
    protected void initData() {
        // Adds three response type codes to processTypes, a collection inherited from the base
        // activity.
        processTypes.add(4107);
        processTypes.add(4105);
        processTypes.add(4128);
    }

    final void loadGroupData() {
        // Registers this activity with the cache for groupId before asking GroupCommands for the
        // group's extra data, so the listener is in place before the request is sent.
        GroupDataCache.getInstance(groupId).addListener(this, false);
        GroupCommands.requestGroupExtra(groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from the same per-id cache used in loadGroupData; without this the cache
        // would keep a reference to the destroyed activity and could keep calling it.
        GroupDataCache.getInstance(groupId).removeListener(this);
        // Recycling frees the decoded pixels; the isRecycled check avoids a second recycle, and
        // nulling the field keeps later code from touching a recycled bitmap.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    /**
     * Decoded in setupViews and owned by this activity until onDestroy recycles it.
     */
    Bitmap avatarBitmap = null;
    /**
     * Starts empty; while it is empty, tapping the profile row shows a dialog instead of opening
     * GroupProfileActivity.
     */
    String profileUrl = "";

    /**
     * Binds the settings rows once: most get the same background, a label and this activity as
     * click listener, and each checkbox row also gets its own listener on the check view. Rows
     * whose visibility depends on the user's role or the group's flags are adjusted later in
     * updateVisibility.
     */
    private void setupViews() {
        avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.n_i_quntouxiang_90);
        // This activity is the gesture listener; all six of its OnGestureListener methods either
        // return false or have empty bodies.
        gestureDetector = new GestureDetectorCompat(this, this);

        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new GroupSettingFinishListener(this));

        recyclerView = (RecyclerView) findViewById(R.id.groupsetting_recyclerview);
        // A click on the grid background goes to onClick, where it shares the member-list case
        // with the member-count row.
        recyclerView.setOnClickListener(this);
        SpanGridLayoutManager layoutManager = new SpanGridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);

        memberAdapter = new MemberAvatarAdapter();
        memberAdapter.setCallback(this);
        recyclerView.setAdapter(memberAdapter);
        // Deferred with post, so the task runs from the message queue after the views are set up
        // rather than inside onCreate.
        recyclerView.post(new GroupSettingRefreshTask(this));
        recyclerView.setOnTouchListener(new GestureTouchListener());

        gerenLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.groupsetting_geren_layout);
        gerenLayout.setBackgroundResource(R.color.cc17);
        gerenLayout.setLeftText(getString(R.string.groupsetting_geren)); // 群组内昵称
        gerenLayout.setOnClickListener(this);

        showNicknameLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_shownickname_layout);
        showNicknameLayout.setBackgroundResource(R.color.cc17);
        showNicknameLayout.setLeftText(getString(R.string.groupsetting_showmembernames));
        showNicknameLayout.setOnClickListener(this);
        // The check view has its own listener; a tap elsewhere on the row goes to onClick, which
        // calls toggleShowNickname. The other checkbox rows below use the same split.
        showNicknameLayout.getCheckView().setOnClickListener(new GroupSettingOnClickListener(this));

        feedNoticeLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_feednotic_layout);
        feedNoticeLayout.setBackgroundResource(R.color.cc17);
        feedNoticeLayout.setLeftText(getString(R.string.groupsetting_weichuan));
        feedNoticeLayout.setOnClickListener(this);
        feedNoticeLayout.getCheckView().setOnClickListener(new FeedNoticeClickListener(this));

        commentNoticeLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_commentnotic_layout);
        commentNoticeLayout.setBackgroundResource(R.color.cc17);
        commentNoticeLayout.setLeftText(getString(R.string.groupsetting_comment));
        commentNoticeLayout.setOnClickListener(this);
        commentNoticeLayout.getCheckView().setOnClickListener(new CommentNoticeClickListener(this));

        chatNoticeLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_chatnotic_layout);
        chatNoticeLayout.setBackgroundResource(R.color.cc17);
        chatNoticeLayout.setLeftText(getString(R.string.groupsetting_chat));
        chatNoticeLayout.setOnClickListener(this);
        chatNoticeLayout.getCheckView().setOnClickListener(new ChatNoticeClickListener(this));

        groupSettingLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.groupsetting_groupsetting_layout);
        groupSettingLayout.setBackgroundResource(R.color.cc17);
        groupSettingLayout.setLeftText(getString(R.string.groupsetting_groupinfosetting));
        groupSettingLayout.setOnClickListener(this);
        groupSettingLine = (RelativeLayout) findViewById(R.id.groupsetting_groupsetting_layout_line);

        groupCodeLayout = (LeftTextRightTextLayout) findViewById(R.id.groupsetting_groupcode_layout);
        groupCodeLayout.setBackgroundResource(R.color.cc17);
        groupCodeLayout.setLeftText(getString(R.string.groupsetting_groupcode));
        groupCodeLayout.setOnClickListener(this);

        sizeLayout = (LeftTextRightTextLayout) findViewById(R.id.groupsetting_size_layout);
        sizeLayout.setBackgroundResource(R.color.cc17);
        sizeLayout.setLeftText(getString(R.string.groupsetting_size));

        groupTypeLayout = (LeftTwoTextRightTextLayout) findViewById(R.id.groupsetting_grouptype_layout);
        groupTypeLayout.setBackgroundResource(R.color.cc17);
        groupTypeLayout.setLeftText1(getString(R.string.groupsetting_type));

        locationLayout = (LeftTextRightTextLayout) findViewById(R.id.groupsetting_location_layout);
        locationLine = (RelativeLayout) findViewById(R.id.groupsetting_location_layout_line);
        locationLayout.setBackgroundResource(R.color.cc17);
        locationLayout.setLeftText(getString(R.string.groupsetting_location));
        locationLayout.setVisibility(View.GONE);
        locationLine.setVisibility(View.GONE);

        qrcodeLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.groupsetting_groupqrcode_layout);
        qrcodeLayout.setBackgroundResource(R.color.cc17);
        qrcodeLayout.setLeftText(getString(R.string.groupsetting_qrcode));
        qrcodeLayout.getAvatarView().setImageResource(R.drawable.icon_erweima_n_s);
        // Gives the avatar view wrap_content size so the QR icon keeps its own dimensions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        qrcodeLayout.getAvatarView().setLayoutParams(params);
        // Rounding is turned off only when the view is a RoundedImageView, so the square icon is
        // not clipped to an avatar shape.
        if (qrcodeLayout.getAvatarView() instanceof RoundedImageView) {
            ((RoundedImageView) qrcodeLayout.getAvatarView()).setRoundEnabled(false);
        }
        qrcodeLayout.setOnClickListener(this);
        qrcodeLine = (RelativeLayout) findViewById(R.id.groupsetting_groupqrcode_layout_line);

        isApplyLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_isapply_layout);
        isApplyLayout.setBackgroundResource(R.color.cc17);
        isApplyLayout.setLeftText(getString(R.string.groupsetting_isapply_tips));
        isApplyLayout.setOnClickListener(this);
        isApplyLayout.getCheckView().setOnClickListener(new ApplyClickListener(this));
        isApplyLine = (RelativeLayout) findViewById(R.id.groupsetting_isapply_layout_line);

        profileLayout = (LeftTextRightTextBottomTextImageLayout) findViewById(R.id.groupsetting_group_profile_layout);
        profileLayout.setBackgroundResource(R.color.cc17);
        profileLayout.setLeftText(getString(R.string.groupsetting_profile)); //  群资料
        profileLayout.setOnClickListener(this);
        profileLine = (RelativeLayout) findViewById(R.id.groupsetting_group_profile_layout_line);

        agreeLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_shenhe_layout);
        agreeLayout.setBackgroundResource(R.color.cc17);
        agreeLayout.setLeftText(getString(R.string.groupsetting_agree));
        agreeLayout.setOnClickListener(this);
        agreeLayout.getCheckView().setOnClickListener(new NeedAgreeClickListener(this));
        agreeLine = (RelativeLayout) findViewById(R.id.groupsetting_shenhe_layout_line);

        agreeOtherLayout = (LeftTextRightCheckLayout) findViewById(R.id.groupsetting_agreeother_layout);
        agreeOtherLayout.setBackgroundResource(R.color.cc17);
        agreeOtherLayout.setLeftText(getString(R.string.groupsetting_agreeother));
        agreeOtherLayout.setOnClickListener(this);
        agreeOtherLayout.getCheckView().setOnClickListener(new AgreeOtherClickListener(this));
        agreeOtherLine = (RelativeLayout) findViewById(R.id.groupsetting_agreeother_layout_line);

        weipaiLayout = (LeftTextRightTextImageLayout) findViewById(R.id.groupsetting_weipai_layout);
        weipaiLayout.setBackgroundResource(R.color.cc17);
        weipaiLayout.setLeftText(getString(R.string.groupsetting_weipai));
        weipaiLayout.setOnClickListener(this);

        memberSizeLayout2 = (LeftTextRightTextImageLayout) findViewById(R.id.groupsetting_membersize_layout);
        memberSizeLayout2.setBackgroundResource(R.color.cc17);
        memberSizeLayout2.setOnClickListener(this);

        // The report and exit buttons get no label here; both are routed through onClick.
        findViewById(R.id.groupsetting_report).setOnClickListener(this);
        findViewById(R.id.groupsetting_exit).setOnClickListener(this);

    }

    /**
     * Flips the checkbox before sending, so the UI shows the new state at once and nothing here
     * reverts it. Example: the box is checked, so ischecked is true; the box becomes unchecked,
     * "gdata_needagree_cl" is logged, and verify 0 goes out with type 8.
     */
    final void toggleNeedAgree() {
        boolean ischecked = agreeLayout.getCheckView().isChecked();
        agreeLayout.getCheckView().setChecked(!ischecked);

        // 实际获取到的是当前反操作
        EventLogger.logEvent(this, ischecked ? "gdata_needagree_cl" : "gdata_needagree_op");

        // A fresh request and item are built on every toggle.
        ProcessRequest req = new ProcessRequest();
        GroupSettingItem groupItem = new GroupSettingItem();
        groupItem.setGroupId(groupId); // 群组id
        groupItem.setType(8); // 设置类型
        groupItem.setVerify(!ischecked ? 1 : 0); //0 不需要验证，1 需要验证

        req.setEntity(groupItem);
        ProcessManager.getInstance().dispatchRequest(req);

    }


    /**
     * Same flip-then-dispatch pattern, except that the event is logged after dispatch. Example: z
     * false means the box was unchecked; it becomes checked, isApply 1 is sent with type 19, and
     * the second event name is logged.
     */
    final void toggleApply() {
        boolean z = this.isApplyLayout.getCheckView().isChecked();
        this.isApplyLayout.getCheckView().setChecked(!z);
        ProcessRequest processRequest = new ProcessRequest();
        GroupSettingItem groupSettingItem = new GroupSettingItem();
        groupSettingItem.setGroupId(this.groupId);
        groupSettingItem.setType(19);
        groupSettingItem.setIsApply(z ? 0 : 1);

        processRequest.setEntity(groupSettingItem);
        ProcessManager.getInstance().dispatchRequest(processRequest);
        if (z) {
            EventLogger.logEvent(this.activity, "gno_apply_cl");
        } else {
            EventLogger.logEvent(this.activity, "gno_aplly_op");
        }
    }

    /**
     * 允许外部邀请入群
     */
    final void toggleAgreeOther() {
        // Type 16 request: publicDiscuss carries 1 when the box goes from unchecked to checked and
        // 0 the other way. No event is logged here.
        boolean ischecked = agreeOtherLayout.getCheckView().isChecked();
        agreeOtherLayout.getCheckView().setChecked(!ischecked);

        ProcessRequest req = new ProcessRequest();
        GroupSettingItem groupItem = new GroupSettingItem();
        groupItem.setGroupId(groupId); // 群组id
        groupItem.setType(16); // 设置类型
        groupItem.setPublicDiscuss(!ischecked ? 1 : 0);

        req.setEntity(groupItem);
        ProcessManager.getInstance().dispatchRequest(req);

    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        // Null updates are dropped. runOnUiThread runs the task at once when already on the UI
        // thread and posts it otherwise, so the cache may call this from any thread.
        if (group != null) {
            runOnUiThread(new GroupSettingInfoUpdateTask(this, group));
        }
    }

    /**
     * Recomputes which role-dependent rows are visible from the current members and groupEntity,
     * and syncs the apply checkbox; it returns without changes until both are non-null.
     */
    final void updateVisibility() {
        if (members == null || groupEntity == null) {
            return;
        }
        // Both role checks take the whole member array; owner and admin are tested separately and
        // combined with || below.
        boolean bool = GroupUtils.isOwner(this.members);
        boolean admin = GroupUtils.isAdmin(this.members);
        // The delegate row needs an owner and at least two members. Example: an owner alone in the
        // group gives size 1, so the row is hidden.
        if ((!bool) || this.members.size() <= 1) {
            this.weipaiLayout.setVisibility(View.GONE);
            this.weipaiLayout.setVisibility(View.GONE);
        } else {
            this.weipaiLayout.setVisibility(View.VISIBLE);
        }
        if (bool || admin) {
            this.groupSettingLayout.setVisibility(View.VISIBLE);
            this.groupSettingLine.setVisibility(View.VISIBLE);
        } else {
            this.groupSettingLayout.setVisibility(View.GONE);
            this.groupSettingLine.setVisibility(View.GONE);
        }
        // Equivalent to (verify required || locked) && (owner || admin). The agree-other row is
        // nested inside, so it can show only when the agree row shows and the group is also
        // locked.
        if (!((!GroupUtils.isVerifyRequired(this.groupEntity)) && (!GroupUtils.isLocked(this.groupEntity)))
                && (bool || admin)) {
            this.agreeLayout.setVisibility(View.VISIBLE);
            this.agreeLine.setVisibility(View.VISIBLE);
            if (GroupUtils.isLocked(this.groupEntity)) {
                this.agreeOtherLayout.setVisibility(View.VISIBLE);
                this.agreeOtherLine.setVisibility(View.VISIBLE);
            } else {
                this.agreeOtherLayout.setVisibility(View.GONE);
                this.agreeOtherLine.setVisibility(View.GONE);
            }
        } else {
            this.agreeLayout.setVisibility(View.GONE);
            this.agreeLine.setVisibility(View.GONE);
            this.agreeOtherLayout.setVisibility(View.GONE);
            this.agreeOtherLine.setVisibility(View.GONE);
        }
        // The profile row is the inverse of the settings row: hidden for owners and admins, shown
        // to other members.
        if (bool || admin) {
            this.profileLayout.setVisibility(View.GONE);
            this.profileLine.setVisibility(View.GONE);
        } else {
            this.profileLayout.setVisibility(View.VISIBLE);
            this.profileLine.setVisibility(View.VISIBLE);
        }
        // Only the owner sees the apply switch. Its state is reset from getApplyFlag on each call:
        // 1 checks it and any other value unchecks it, overwriting whatever toggleApply last set.
        if (bool) {
            this.isApplyLayout.setVisibility(View.VISIBLE);
            this.isApplyLine.setVisibility(View.VISIBLE);
            boolean bool3 = (this.groupEntity.getApplyFlag() == 1);
            this.isApplyLayout.getCheckView().setChecked(bool3);
        } else {
            this.isApplyLayout.setVisibility(View.GONE);
            this.isApplyLine.setVisibility(View.GONE);
        }

        // Runs last so it overrides the VISIBLE set above; for a special-type group the agree row
        // is hidden whatever the role, while the agree-other row keeps the state chosen earlier.
        if (GroupUtils.isSpecialType(groupEntity)) {
            this.agreeLayout.setVisibility(View.GONE);
            this.agreeLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> group) {
        if (group != null) {
            // Stored on the callback thread before the UI task is posted, so the field already
            // holds the new array when that task runs.
            this.members = group;
            runOnUiThread(new GroupSettingMembersUpdateTask(this, group));
        }
    }

    /**
     * Answers the GroupDataCache listener's query with false.
     */
    @Override
    public boolean includeHidden() {
        return false;
    }

    /**
     * 切换聊天消息通知
     */
    final void toggleChatNotice() {
        boolean ischecked = chatNoticeLayout.getCheckView().isChecked();
        chatNoticeLayout.getCheckView().setChecked(!ischecked);
        // 实际获取到的是当前反操作
        EventLogger.logEvent(this, ischecked ? "pdata_acc_notice_cl" : "pdata_acc_notice_op");

        ProcessRequest req = new ProcessRequest();
        GroupSettingItem groupItem = new GroupSettingItem();
        groupItem.setGroupId(groupId); // 群组id
        groupItem.setType(12); // 设置类型
        groupItem.setChatNotify(!ischecked ? 1 : 0); //0 关闭消息通知，1 打开消息通知

        req.setEntity(groupItem);
        ProcessManager.getInstance().dispatchRequest(req);
    }

    /**
     * 切换群空间更新通知
     */
    final void toggleFeedNotice() {
        boolean z = feedNoticeLayout.getCheckView().isChecked();
        this.feedNoticeLayout.getCheckView().setChecked(!z);
        ProcessRequest req = new ProcessRequest();
        GroupSettingItem groupSettingItem = new GroupSettingItem();
        groupSettingItem.setGroupId(groupId); // 群组id
        groupSettingItem.setType(11); // 设置类型
        // Unlike the other toggles, the values are 3 and 1 rather than 0 and 1: a checked box
        // becomes unchecked and sends 3, and an unchecked one sends 1. No event is logged.
        groupSettingItem.setFeedNotify(z ? 3 : 1);
        req.setEntity(groupSettingItem);
        ProcessManager.getInstance().dispatchRequest(req);
    }

    /**
     * 切换评论通知
     */
    final void toggleCommentNotice() {
        boolean z = commentNoticeLayout.getCheckView().isChecked();
        commentNoticeLayout.getCheckView().setChecked(!z);
        ProcessRequest req = new ProcessRequest();
        GroupSettingItem groupSettingItem = new GroupSettingItem();
        groupSettingItem.setGroupId(groupId); // 群组id
        groupSettingItem.setType(22); // 设置类型
        // Type 22: a box that was checked sends 0 and an unchecked one sends 1. No event is
        // logged.
        groupSettingItem.setCommentNotify(z ? 0 : 1);
        req.setEntity(groupSettingItem);
        ProcessManager.getInstance().dispatchRequest(req);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when the inherited isDoubleClick check flags it, before any event is
        // logged or any screen is opened.
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            // The member-count row and the grid background share one case, so both log
            // "gdata_member" and open the member list.
            case R.id.groupsetting_membersize_layout:
            case R.id.groupsetting_recyclerview: { // 成员列表
                EventLogger.logEvent(this, "gdata_member");
                openMemberList();
                break;
            }

            case R.id.groupsetting_geren_layout: { // 群组内昵称设置
                // 个人资料页面
                EventLogger.logEvent(this, "pdata_adm");
                GroupUserinfoSettingActivity.start(this, groupId);
                break;
            }
            case R.id.groupsetting_shownickname_layout: {
                toggleShowNickname();
                break;
            }

            case R.id.groupsetting_feednotic_layout: {
                toggleFeedNotice();
                break;
            }

            case R.id.groupsetting_commentnotic_layout: {
                toggleCommentNotice();
                break;
            }

            case R.id.groupsetting_chatnotic_layout: {
                toggleChatNotice();
                break;
            }

            case R.id.groupsetting_groupsetting_layout: { // 群信息设置
                // 群资料编辑页面
                EventLogger.logEvent(this, "gdata_adm");
                UpdateGroupInfoActivity.start(this, groupId);

                break;
            }

            case R.id.groupsetting_groupcode_layout:
                // Nothing is copied before group info has loaded.
                if (groupEntity == null) {
                    break;
                }
                // Uses the application context's clipboard; the group code is turned into text
                // with String.valueOf before copying.
                ClipboardManager cm = (ClipboardManager) QinJianApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(String.valueOf(groupEntity.getGroupCode()));
                ToastUtils.show(AppUtils.getStringOrEmpty(R.string.copy_success));
                EventLogger.logEvent(activity, "gno_gno");
                break;
            case R.id.groupsetting_groupqrcode_layout: // 群二维码
                // 群资料二维码页面
                EventLogger.logEvent(this, "gdata_gcode");
                GroupQrcodeActivity.start(this, groupId);
                break;
            case R.id.groupsetting_group_profile_layout: {
                // While profileUrl is empty, a dialog is shown and the method returns, so
                // GroupProfileActivity never starts with an empty url.
                if (TextUtils.isEmpty(profileUrl)) {
                    new ConfirmDialog.Builder(activity)
                            .setRightButton(AppUtils.getStringRes(R.string.groupsetting_iknown), new CancelDialogListener(this))
                            .setMessage(AppUtils.getStringRes(R.string.groupsetting_onlymanagersetdesc)).create().show();
                    return;
                }
                GroupProfileActivity.start(this, profileUrl);
                break;
            }
            case R.id.groupsetting_shenhe_layout: { // 是否需要认证
                toggleNeedAgree();
                break;
            }
            case R.id.groupsetting_agreeother_layout: {
                toggleAgreeOther();
                break;
            }

            case R.id.groupsetting_weipai_layout: { // 委派管理员
                EventLogger.logEvent(this, "gdata_delegate");
                GroupMasterAppointActivity.start(this, groupId);
                break;
            }

            case R.id.groupsetting_report: {

                EventLogger.logEvent(this, "gdata_report");
                // Passes the group id in the middle id slot and 0L in the other two.
                ReportComplaintActivity.start(this,
                        AppUtils.getStringRes(R.string.report_complaint_title_group), 0L, groupId, 0L,
                        AppUtils.getStringRes(R.string.report_complaint_group_tips));
                break;
            }

            case R.id.groupsetting_exit: // 退出群(解散群)
                EventLogger.logEvent(this, "gdata_quit");
                showExitDialog();
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        // No dialog until members have loaded, since the choice below depends on them.
        if (members == null) {
            return;
        }
        // An owner with other members gets the delegate prompt; everyone else gets the plain exit
        // confirmation, including an owner who is the only member. Example: an owner with size 1
        // takes the else branch.
        if (members.size() > 1 && GroupUtils.isOwner(members)) { // 管理员退出群
            new ConfirmDialog.Builder(this)
                    .setLeftButton(AppUtils.getStringRes(R.string.cancel), new AppointMasterCancelListener(this))
                    .setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new AppointMasterDialogListener(this))
                    .setMessage(AppUtils.getStringRes(R.string.groupsetting_weipai_message))
                    .create()
                    .show();

        } else { //  普通成员退出群
            new ConfirmDialog.Builder(this)
                    .setLeftButton(AppUtils.getStringRes(R.string.cancel), new ExitGroupCancelListener(this))
                    .setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new DismissMemberDialogListener(this))
                    .setMessage(AppUtils.getStringRes(R.string.groupsetting_confirm_exit))
                    .create()
                    .show();
        }
    }

    private void openMemberList() {
        GroupMemberListActivity.start(this, groupId);
    }

    @Override
    public void onProcessEvent(ResponseEntity res) {
        // The base class sees the response first; the result task then runs on the UI thread.
        super.onProcessEvent(res);
        runOnUiThread(new GroupSettingResultTask(this, res));
    }

    /**
     * Type 1 request; the old state picks both the logged event and displayNickname. For example,
     * an unchecked box logs "pdata_showname_op" and sends 1.
     */
    final void toggleShowNickname() {
        boolean ischecked = showNicknameLayout.getCheckView().isChecked();
        showNicknameLayout.getCheckView().setChecked(!ischecked);
        // 实际获取到的是当前反操作
        EventLogger.logEvent(this, ischecked ? "pdata_showname_cl" : "pdata_showname_op");

        ProcessRequest req = new ProcessRequest();
        GroupSettingItem groupItem = new GroupSettingItem();
        groupItem.setGroupId(groupId); // 群组id
        groupItem.setType(1); // 设置类型
        groupItem.setDisplayNickname(!ischecked ? 1 : 0); //0 不显示群昵称，1 显示群昵称
        req.setEntity(groupItem);
        ProcessManager.getInstance().dispatchRequest(req);
    }


    @Override
    public void onInviteClick() {
        EventLogger.logEvent(this, "gdata_invite");
        // Before group info loads, the invite screen gets a null name instead of waiting.
        if (groupEntity != null) {
            InviteActivity.startGroupInvite(this, groupId, groupEntity.getGroupName());
        } else {
            InviteActivity.startGroupInvite(this, groupId, null);
        }
    }

    @Override
    public void onMemberClick(UserInfo member) {
        // Opens the user card through GroupUserInfoActivity's static helper, which shows a dialog
        // fragment over this activity.
        GroupUserInfoActivity.showUserInfo(activity, member.getUserId(), member.getGroupId());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private class GestureTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // With this class's listener methods the detector reports false, so the touch listener
            // never consumes events and the RecyclerView still receives them.
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * True only when both objects have loaded, the group passes isStandard, and isOwner is false
     * for the member array.
     */
    final boolean canManageMembers() {
        return (groupEntity != null) && (members != null) && GroupUtils.isStandard(groupEntity) && (!GroupUtils.isOwner(members));
    }

    /**
     * The invite slot is dropped only when canManageMembers is true. Otherwise the adapter keeps
     * the slots it already has.
     */
    final void refreshMemberAdapter() {
        // Leaves the adapter untouched until both group info and members are available.
        if (groupEntity == null || members == null) {
            return;
        }
        if (members != null) {
            if (canManageMembers()) {
                memberAdapter.setInviteSlots(0);
            }
            // The members are handed over on every call that passes the guard, whether or not the
            // invite slots were cleared.
            memberAdapter.setMembers(this.members);
        }
    }
}
