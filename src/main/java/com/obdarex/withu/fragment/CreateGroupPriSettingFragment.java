/*
 * Shows the privacy step of group creation: a header with the group's avatar and name taken from
 * the host activity's groupInfo, and four check rows, one flipped both ways and three that a row
 * tap can only select. onAttach must bind the host before onCreateView, since initViews wires the
 * rows and initSettings then writes defaults into groupInfo and the check boxes. Row taps go
 * through onClick to onOptionSelected, which updates a check box, calls its change listener with
 * the row id, and then notifies the host through onGroupInfoChanged.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.LeftTwoTextRightCheckLayout;

/**
 * Description:创建群聊子界面—隐私设置
 */
public class CreateGroupPriSettingFragment extends QinJianBaseFragment implements View.OnClickListener {
    private ImageView avatarView;
    private TextView groupNameView;
    View priSettingLayout;

    /**
     * memberInviteCheck is the only box that onOptionSelected flips in both directions; the three
     * audit boxes below are only ever set to true there.
     */
    private CheckBoxView memberInviteCheck;
    CheckBoxView auditCheck;
    CheckBoxView masterAuditCheck;
    CheckBoxView memberAuditCheck;

    /**
     * The four change listeners are built when the fields are initialised, each with this
     * fragment. They are registered on their check boxes in initViews and are also called directly
     * from onOptionSelected.
     */
    private CheckBoxView.OnCheckChangedListener memberInviteListener = new PrivacySwitchCheckListener(this);
    CheckBoxView.OnCheckChangedListener auditListener = new PrivacyOpenCheckListener(this);
    CheckBoxView.OnCheckChangedListener masterAuditListener = new PrivacyFriendCheckListener(this);
    CheckBoxView.OnCheckChangedListener memberAuditListener = new PrivacyPrivateCheckListener(this);

    /**
     * Set in onAttach; initSettings reads and writes its groupInfo, so it must be non-null before
     * the view is created.
     */
    CreateGroupActivity createGroupActivity;
    private CreateGroupMainFragment.GroupInfoListener mainFragmentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_creategroup_pri_setting, container, false);
        // initViews must run first, because initSettings writes into avatarView,
        // groupNameView and the audit check boxes. This runs on every view creation, so a rebuilt
        // view resets type and audit type to their defaults.
        initViews(rootView);
        initSettings();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CreateGroupActivity that also implements GroupInfoListener. A failed
        // cast is only logged, and createGroupActivity and mainFragmentListener stay null. The base
        // class's activity field is read here rather than the parameter, after super.onAttach.
        try{
            createGroupActivity = (CreateGroupActivity) this.activity;
            mainFragmentListener = (CreateGroupMainFragment.GroupInfoListener) this.activity;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Each of the four rows gets a title, a description and the cc17 background, and hands back
     * its check box. Only the three audit boxes get the checked and unchecked drawables;
     * memberInviteCheck keeps its defaults. The rows route clicks to onClick, while the audit
     * boxes get separate click listeners built with this fragment.
     */
    private void initViews(View view) {

        LeftTwoTextRightCheckLayout memberInviteView = (LeftTwoTextRightCheckLayout) view.findViewById(R.id.creategroup_member_invite_layout);
        memberInviteView.setTitle(AppUtils.getStringRes(R.string.creategroup_member_invite));
        memberInviteView.setDescription(AppUtils.getStringRes(R.string.creategroup_member_invite_desc));
        memberInviteView.setBackgroundColor( AppUtils.getColorOrDefault(R.color.cc17));
        memberInviteCheck = memberInviteView.getCheckBox();
        LeftTwoTextRightCheckLayout auditView = (LeftTwoTextRightCheckLayout) view.findViewById(R.id.creategroup_audit_layout);
        auditView.setTitle(AppUtils.getStringRes(R.string.creategroup_audit));
        auditView.setDescription(AppUtils.getStringRes(R.string.creategroup_audit_desc));
        auditView.setBackgroundColor( AppUtils.getColorOrDefault(R.color.cc17));
        auditCheck = auditView.getCheckBox();
        auditCheck.setCheckedImage(R.drawable.n_i_yixuanquan54);
        auditCheck.setUncheckedImage(R.drawable.n_b_daixuanquan54);
        LeftTwoTextRightCheckLayout masterAuditView = (LeftTwoTextRightCheckLayout) view.findViewById(R.id.creategroup_master_audit_layout);
        masterAuditView.setTitle(AppUtils.getStringRes(R.string.creategroup_master_audit));
        masterAuditView.setDescription(AppUtils.getStringRes(R.string.creategroup_master_audit_desc));
        masterAuditView.setBackgroundColor( AppUtils.getColorOrDefault(R.color.cc17));
        masterAuditCheck = masterAuditView.getCheckBox();
        masterAuditCheck.setCheckedImage(R.drawable.n_i_yixuanquan54);
        masterAuditCheck.setUncheckedImage(R.drawable.n_b_daixuanquan54);
        LeftTwoTextRightCheckLayout memberAuditView = (LeftTwoTextRightCheckLayout) view.findViewById(R.id.creategroup_member_audit_layout);
        memberAuditView.setTitle(AppUtils.getStringRes(R.string.creategroup_member_audit));
        memberAuditView.setDescription(AppUtils.getStringRes(R.string.creategroup_member_audit_desc));
        memberAuditView.setBackgroundColor( AppUtils.getColorOrDefault(R.color.cc17));
        memberAuditCheck = memberAuditView.getCheckBox();
        memberAuditCheck.setCheckedImage(R.drawable.n_i_yixuanquan54);
        memberAuditCheck.setUncheckedImage(R.drawable.n_b_daixuanquan54);
        // 设置监听
        memberInviteView.setOnClickListener(this);
        auditView.setOnClickListener(this);
        masterAuditView.setOnClickListener(this);
        memberAuditView.setOnClickListener(this);

        // A check box with its own click listener takes taps on itself, so onOptionSelected only
        // sees taps on the rest of these three rows.
        auditCheck.setOnClickListener(new PrivacyPublicClickListener(this));
        masterAuditCheck.setOnClickListener(new PrivacyFriendClickListener(this));
        memberAuditCheck.setOnClickListener(new PrivacyPrivateClickListener(this));

        memberInviteCheck.setOnCheckChangedListener(memberInviteListener);
        auditCheck.setOnCheckChangedListener(auditListener);
        masterAuditCheck.setOnCheckChangedListener(masterAuditListener);
        memberAuditCheck.setOnCheckChangedListener(memberAuditListener);

        avatarView = (ImageView) view.findViewById(R.id.creategroup_touxiang);
        groupNameView = (TextView) view.findViewById(R.id.creategroup_group_name);
        priSettingLayout = view.findViewById(R.id.creategroup_pri_setting_layout);
    }

    private void initSettings() {
        // Avatar and name are read from createGroupActivity.groupInfo and only displayed here.
        ImageLoaderHelper.displayImage(createGroupActivity.groupInfo.getAvatar(), avatarView, new LoadParam());
        groupNameView.setText(createGroupActivity.groupInfo.getName());

        // 默认为私密群
        createGroupActivity.groupInfo.setType(2);
        // These defaults are set together: audit type 0 in groupInfo, auditCheck checked, and the
        // other two audit boxes unchecked. memberInviteCheck is left in whatever state the layout
        // gives it.
        createGroupActivity.groupInfo.setAuditType(0);
        auditCheck.setChecked(true);
        masterAuditCheck.setChecked(false);
        memberAuditCheck.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        onOptionSelected(v.getId());
    }

    /**
     * id is the row's view id. For example, tapping the member-invite row while its box is
     * unchecked checks it and calls
     * memberInviteListener.onCheckChanged(R.id.creategroup_member_invite_layout, true); tapping it
     * again passes false.
     */
    private void onOptionSelected(int id) {
        switch (id) {
            case R.id.creategroup_member_invite_layout:
                memberInviteCheck.setChecked(!memberInviteCheck.isChecked());
                memberInviteListener.onCheckChanged(id, memberInviteCheck.isChecked());
                break;
            case R.id.creategroup_audit_layout:
                // An audit row only ever selects. If its box is already checked, nothing changes
                // and no listener runs, so tapping the row again cannot clear it.
                if(!auditCheck.isChecked()){
                    auditCheck.setChecked(true);
                    auditListener.onCheckChanged(id, auditCheck.isChecked());
                }
                break;
            case R.id.creategroup_master_audit_layout:
                if(!masterAuditCheck.isChecked()){
                    masterAuditCheck.setChecked(true);
                    masterAuditListener.onCheckChanged(id, masterAuditCheck.isChecked());
                }
                break;
            case R.id.creategroup_member_audit_layout:
                if(!memberAuditCheck.isChecked()){
                    memberAuditCheck.setChecked(true);
                    memberAuditListener.onCheckChanged(id, memberAuditCheck.isChecked());
                }
                break;
        }
        // Runs for every id, including an already checked audit row or an unmatched id, so the
        // host is notified even when nothing changed. It relies on onAttach having set
        // mainFragmentListener.
        mainFragmentListener.onGroupInfoChanged();
    }
}
