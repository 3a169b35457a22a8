/*
 * A click on the row selects the master audit option. If masterAuditCheck is unchecked, it is
 * checked and masterAuditListener is called directly with the clicked view's id. A click when it
 * is already checked does nothing, so the option cannot be unchecked this way.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class PrivacyFriendClickListener implements View.OnClickListener {
    final CreateGroupPriSettingFragment fragment;

    PrivacyFriendClickListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!this.fragment.masterAuditCheck.isChecked()) {
            this.fragment.masterAuditCheck.setChecked(true);
            this.fragment.masterAuditListener.onCheckChanged(v.getId(), this.fragment.masterAuditCheck.isChecked());
        }
    }
}
