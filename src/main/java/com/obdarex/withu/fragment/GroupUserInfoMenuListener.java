/*
 * Handles the action sheet in the member info dialog. Only item 0 does anything: it logs the
 * pdata_adm event and opens UserGroupDataActivity with the member's gid and the group name, so
 * member and group must already be loaded.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.UserGroupDataActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.views.ActionSheetDialog;

class GroupUserInfoMenuListener implements ActionSheetDialog.Builder.OnItemClickListener {

    final GroupUserInfoDialogFragment fragment;

    GroupUserInfoMenuListener(GroupUserInfoDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                EventLogger.logEvent(fragment.context, "pdata_adm");
                UserGroupDataActivity.start(fragment.context, fragment.member.getGid(), fragment.group.getName());
                break;
            default:
                break;
        }
    }
}
