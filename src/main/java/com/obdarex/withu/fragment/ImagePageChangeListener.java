/*
 * Keeps the fragment's current position in step with the large photo pager.
 */
package com.obdarex.withu.fragment;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatModeImageFragment fragment;

    ImagePageChangeListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // currentPosition is what the check box and send listeners read, so it is set before the
        // check box is refreshed for page i.
        fragment.currentPosition = i;
        fragment.updateCheckBox(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
