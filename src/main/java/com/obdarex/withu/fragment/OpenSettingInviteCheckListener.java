package com.obdarex.withu.fragment;

import com.obdarex.withu.views.CheckBoxView;

class OpenSettingInviteCheckListener implements CheckBoxView.OnCheckChangedListener {
    final CreateGroupOpenSettingFragment fragment;

    OpenSettingInviteCheckListener(CreateGroupOpenSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checked sets publicDiscuss to 1 on the draft group, and unchecked sets 0. The id
     * argument is unused.
     */
    @Override
    public void onCheckChanged(int id, boolean checked) {
        if (checked) {
            this.fragment.createGroupActivity.groupInfo.setPublicDiscuss(1);
        } else {
            this.fragment.createGroupActivity.groupInfo.setPublicDiscuss(0);
        }
    }
}
