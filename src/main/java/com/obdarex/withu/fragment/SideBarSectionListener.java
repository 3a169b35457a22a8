/*
 * Scrolls the member list to the first row for the letter tapped on the side bar.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.SideBar;

class SideBarSectionListener implements SideBar.SectionChangeListener {
    final AtGroupUserFragment fragment;

    SideBarSectionListener(AtGroupUserFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onSectionSelected(String section) {
        int position = fragment.adapter.getPositionForSection(section.charAt(0));
        // A position of -1 means the adapter has no row for that letter, so the list stays where
        // it is.
        if (position != -1) {
            fragment.listView.setSelection(position);
        }
    }
}
