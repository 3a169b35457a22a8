/*
 * Sets the local-video thumbnail's width and height from the screen width. The division comes
 * before the multiplication, so with 1080px and 60px for 20dp, 1020 / 3 * 2 = 680px.
 */
package com.obdarex.withu.views.feed.publish;

import android.widget.RelativeLayout;

import com.obdarex.withu.util.AppUtils;

class LocalVideoSizeTask implements Runnable {

    final FeedLocalVideoLayout layout;

    LocalVideoSizeTask(FeedLocalVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // square thumbnail two thirds of the usable screen width
        int size = (AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(20)) / 3 * 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.thumbnail.getLayoutParams();
        lp.width = size;
        lp.height = size;
        layout.thumbnail.setLayoutParams(lp);
    }

}
