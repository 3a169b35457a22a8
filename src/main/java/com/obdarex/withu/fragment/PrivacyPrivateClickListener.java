/*
 * Row click for the member audit option. If memberAuditCheck is unchecked, it is checked and
 * memberAuditListener is called with the clicked view's id and the new state. A click when it is
 * already checked does nothing.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class PrivacyPrivateClickListener implements View.OnClickListener {
    final CreateGroupPriSettingFragment fragment;

    PrivacyPrivateClickListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!this.fragment.memberAuditCheck.isChecked()) {
            this.fragment.memberAuditCheck.setChecked(true);
            this.fragment.memberAuditListener.onCheckChanged(v.getId(), this.fragment.memberAuditCheck.isChecked());
        }
    }
}
