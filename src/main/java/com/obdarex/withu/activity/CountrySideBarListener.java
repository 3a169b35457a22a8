/*
 * Scrolls CountryActivity's list to the first row of the section picked on the side bar.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.views.SideBar;

/**
 * Side bar listener that scrolls to the matching country section.
 */
class CountrySideBarListener implements SideBar.SectionChangeListener {

    private final CountryActivity activity;

    CountrySideBarListener(CountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionSelected(String text) {
        // The lookup uses only the first character of the text, which must be non-empty; a result
        // of -1 leaves the list where it is.
        int position = activity.adapter.getPositionForSection(text.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
