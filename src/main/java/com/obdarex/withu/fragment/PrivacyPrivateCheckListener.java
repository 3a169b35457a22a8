/*
 * The third audit check listener. When checked it writes verify 2 to the draft group and clears
 * masterAuditCheck and auditCheck, so only its own box stays checked after the call.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.CheckBoxView;

class PrivacyPrivateCheckListener implements CheckBoxView.OnCheckChangedListener {
    final CreateGroupPriSettingFragment fragment;

    PrivacyPrivateCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        // Checking sets verify 2 and clears masterAuditCheck and auditCheck. Unchecking changes
        // nothing.
        if (checked) {
            this.fragment.createGroupActivity.groupInfo.setVerify(2);
            this.fragment.masterAuditCheck.setChecked(false);
            this.fragment.auditCheck.setChecked(false);
        }
    }
}
