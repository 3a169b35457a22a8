/*
 * Jumps ContactActivity's list to the section whose letter the side bar reports.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.views.SideBar;

/**
 * Scrolls the contact list when the side bar selection changes.
 */
class ContactSideBarListener implements SideBar.SectionChangeListener {

    private final ContactActivity activity;

    ContactSideBarListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionSelected(String s) {
        // Only the first character of the selected text is used, so that text must be non-empty;
        // -1 means there is no matching section and the list stays where it is.
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
