/*
 * One of the three audit check listeners. When checked it writes verify 0 to the draft group, the
 * same value PrivacySwitchCheckListener sets when the switch is turned off, and it clears the
 * other two boxes.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.CheckBoxView;

class PrivacyOpenCheckListener implements CheckBoxView.OnCheckChangedListener {
    final CreateGroupPriSettingFragment fragment;

    PrivacyOpenCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        // Checking sets verify 0 and clears masterAuditCheck and memberAuditCheck. Unchecking
        // changes nothing.
        if (checked) {
            this.fragment.createGroupActivity.groupInfo.setVerify(0);
            this.fragment.masterAuditCheck.setChecked(false);
            this.fragment.memberAuditCheck.setChecked(false);
        }
    }
}
