/*
 * Keeps the contact list's tab bar and add button in step with the pager. Selecting a page
 * highlights the matching tab, tells that page's fragment it is shown, and shows the add button on
 * every page but position 1.
 */
package com.obdarex.withu.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class ContactListPageChangeListener implements ViewPager.OnPageChangeListener {
    final ContactListFragment fragment;

    ContactListPageChangeListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        this.fragment.tabBar.selectTab(position);
        // Only position 1 goes to groupFragment. Every other position, including any third page,
        // is handled as the friend page.
        if (position == 1){
            this.fragment.groupFragment.onPageShown();
            fragment.addButton.setVisibility(View.GONE);
        } else {
            this.fragment.friendFragment.onPageShown();
            fragment.addButton.setVisibility(View.VISIBLE);
        }
    }

}
