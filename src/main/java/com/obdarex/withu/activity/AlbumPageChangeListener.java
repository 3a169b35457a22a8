/*
 * Page-change listener for AlbumActivity that reacts only to page selection; scroll callbacks are
 * empty. In a nonzero type it updates the counter and close button, while in type 0 it pages more
 * items, stops audio and refreshes the play controls.
 */
package com.obdarex.withu.activity;

import android.support.v4.view.ViewPager;

import com.obdarex.withu.player.AudioRecorder;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {
    final AlbumActivity activity;


    AlbumPageChangeListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }


    @Override
    public void onPageScrollStateChanged(int i2) {
    }


    @Override
    public void onPageScrolled(int i2, float f2, int i3) {
    }


    @Override
    public void onPageSelected(int i2) {
        // The counter is 1-based: selecting page 0 of 5 items shows "1 / 5". This branch returns
        // early, so no loading or audio stop happens here.
        if (this.activity.type != 0) {
            this.activity.infoNumText.setText((i2 + 1) + " / " + this.activity.items.size());
            this.activity.updateCloseVisibility(i2);
            return;
        }
        // Load more items when the selected page gets close to either end
        if (i2 <= 2) {
            this.activity.albumController.loadAbove();
        }
        // With 10 items, pages 8 and 9 trigger loadBelow, while pages 0 to 2 trigger loadAbove.
        if (this.activity.items.size() - i2 <= 2) {
            this.activity.albumController.loadBelow();
        }
        // Any playing audio is stopped on every type 0 page change before the controls are redrawn
        // for the new page.
        AudioRecorder.getInstance().stop();
        this.activity.updatePlayControls(this.activity.shouldShowMenu, this.activity.fragmentPositions);
    }
}
