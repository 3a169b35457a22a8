/*
 * Row click that checks auditCheck if it is not already checked, then calls auditListener directly
 * with the view's id and the checked state. Later clicks leave it checked.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class PrivacyPublicClickListener implements View.OnClickListener {
     final CreateGroupPriSettingFragment fragment;

     PrivacyPublicClickListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!this.fragment.auditCheck.isChecked()) {
            this.fragment.auditCheck.setChecked(true);
            this.fragment.auditListener.onCheckChanged(v.getId(), this.fragment.auditCheck.isChecked());
        }
    }
}
