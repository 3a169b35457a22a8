/*
 * Sets the TextureView height from its current width less 20dp and leaves the width unchanged. A
 * width of 1000px with 60px for 20dp gives 940 * 3 / 4 = 705px.
 */
package com.obdarex.withu.views.feed.publish;

import android.widget.RelativeLayout;

import com.obdarex.withu.util.AppUtils;

class VideoSizeTask implements Runnable {

    final FeedVideoLayout layout;

    VideoSizeTask(FeedVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 4:3 aspect ratio based on the view width minus margins
        int width = layout.textureView.getWidth() - AppUtils.dpToPxApp(20);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.textureView.getLayoutParams();
        lp.height = (int) (width * 3 / 4f);
        layout.textureView.setLayoutParams(lp);
    }

}
