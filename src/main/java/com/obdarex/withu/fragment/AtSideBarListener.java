/*
 * Scrolls the friend list to the first entry of the section letter touched on the side bar.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.SideBar;

class AtSideBarListener implements SideBar.SectionChangeListener {
    final AtUserFriendFragment fragment;

    AtSideBarListener(AtUserFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionSelected(String s) {
        // Only the first character of the section string is looked up. A result of -1 means no
        // friend sits in that section, and the list does not move.
        int position = fragment.friendAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            fragment.listView.setSelection(position);
        }
    }
}
