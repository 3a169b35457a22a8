/*
 * Follows the large-image pager. Each selected page becomes the fragment's currentPosition, and
 * the check state for that page is refreshed.
 */
package com.obdarex.withu.fragment;

import android.support.v4.view.ViewPager;

class FeedImagePageListener implements ViewPager.OnPageChangeListener {
    final FeedDetailModeImageFragment fragment;

    FeedImagePageListener(FeedDetailModeImageFragment fragment) {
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
        // Set before updateCheckState, so readers of currentPosition such as the check listener
        // see the new page.
        this.fragment.currentPosition = position;
        this.fragment.updateCheckState(position);
    }
}
