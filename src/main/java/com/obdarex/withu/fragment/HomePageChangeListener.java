/*
 * Keeps the home tab bar in step with the pager: each selected page index goes to setCurrentTab,
 * and scroll progress and state changes are ignored.
 */
package com.obdarex.withu.fragment;

import android.support.v4.view.ViewPager;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WorldHomePageFragment fragment;
    
    HomePageChangeListener(WorldHomePageFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(final int position) {
        fragment.tabBar.setCurrentTab(position);
    }
    
    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
