/*
 * Bound to a single page index of the emoji ViewPager.
 */
package com.obdarex.withu.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class EmojiPageClickListener implements View.OnClickListener {
    final ViewPager pager;
    final int position;
    final ChatModeEmojiFragment fragment;

    EmojiPageClickListener(ChatModeEmojiFragment fragment, ViewPager pager, int position) {
        this.fragment = fragment;
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A click jumps straight to that page. Passing false turns off the smooth-scroll
        // animation.
        pager.setCurrentItem(position, false);
    }
}
