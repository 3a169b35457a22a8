package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.views.CheckBoxView;

class PrivacySwitchCheckListener implements CheckBoxView.OnCheckChangedListener {
    final CreateGroupPriSettingFragment fragment;

    PrivacySwitchCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checked switches to verify type 2 and reveals the options. Unchecked goes back to type 1
     * with verify 0, checks auditCheck, clears the other two and hides them.
     */
    @Override
    public void onCheckChanged(int id, boolean checked) {
        if (checked) {
            this.fragment.priSettingLayout.setVisibility(View.VISIBLE);
            this.fragment.createGroupActivity.groupInfo.setVerifyType(2);
        } else {
            this.fragment.createGroupActivity.groupInfo.setVerifyType(1);
            this.fragment.createGroupActivity.groupInfo.setVerify(0);
            this.fragment.auditCheck.setChecked(true);
            this.fragment.masterAuditCheck.setChecked(false);
            this.fragment.memberAuditCheck.setChecked(false);
            this.fragment.priSettingLayout.setVisibility(View.GONE);
        }
    }
}
