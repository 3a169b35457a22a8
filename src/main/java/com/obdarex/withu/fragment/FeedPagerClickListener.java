/*
 * Click handler tied to one pager position. A click moves the ViewPager straight to that position,
 * with no scroll animation because smoothScroll is false.
 */
package com.obdarex.withu.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class FeedPagerClickListener implements View.OnClickListener {
    final FeedDetailModeEmojiFragment fragment;
    final ViewPager pager;
    final int position;

    FeedPagerClickListener(FeedDetailModeEmojiFragment fragment, ViewPager pager, int position) {
        this.fragment = fragment;
        this.pager = pager;
        this.position = position;
    }

    public void onClick(View v) {
        pager.setCurrentItem(this.position, false);
    }
}
