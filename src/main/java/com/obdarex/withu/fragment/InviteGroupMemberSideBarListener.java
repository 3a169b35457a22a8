/*
 * Jumps the member list to a side bar section. The first character of the section is looked up in
 * the adapter, and the list moves there unless the adapter returns -1.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.SideBar;

class InviteGroupMemberSideBarListener implements SideBar.SectionChangeListener {
    final InviteGroupMemberListFragment fragment;

    InviteGroupMemberSideBarListener(InviteGroupMemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionSelected(String section) {
        int position = fragment.memberAdapter.getPositionForSection(
                section.charAt(0));
        if (position != -1) {
            fragment.memberListView.setSelection(position);
        }
    }
}
