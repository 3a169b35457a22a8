/*
 * Turns a member pick into an appointment request by calling confirmAppoint with the fragment's
 * own groupId and the chosen uid.
 */
package com.obdarex.withu.fragment;

class GroupMasterSelectListener implements GroupMasterAppointFragment.OnMemberSelectedListener {

    final GroupMasterAppointFragment fragment;

    GroupMasterSelectListener(GroupMasterAppointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberSelected(long uid) {
        fragment.confirmAppoint(fragment.groupId, uid);
    }
}
