/*
 * Works with PrivacyOpenCheckListener and PrivacyPrivateCheckListener. Each one clears the other
 * two audit boxes when its own box is checked and writes its own verify value to the draft group.
 * This one writes 1.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.CheckBoxView;

class PrivacyFriendCheckListener implements CheckBoxView.OnCheckChangedListener {
    final CreateGroupPriSettingFragment fragment;

    PrivacyFriendCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        // Checking sets verify 1 and clears auditCheck and memberAuditCheck. Unchecking changes
        // nothing.
        if (checked) {
            this.fragment.createGroupActivity.groupInfo.setVerify(1);
            this.fragment.auditCheck.setChecked(false);
            this.fragment.memberAuditCheck.setChecked(false);
        }
    }
}
