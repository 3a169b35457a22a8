/*
 * Keeps the fragment's tab bar in step with its ViewPager. When a page becomes selected, the tab
 * at the same index is selected; scroll progress and scroll state changes are ignored.
 */
package com.obdarex.withu.fragment;

import android.support.v4.view.ViewPager;

class HomeMainGroupPageListener implements ViewPager.OnPageChangeListener {
    final HomeMainGroupFragment fragment;

    HomeMainGroupPageListener(HomeMainGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        fragment.tabBar.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }
}
