/*
 * Sizes the image view to the full screen width with a 16:9 height.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.util.AppUtils;

class InviteCodeInfoLayoutTask implements Runnable {

    final InviteCodeInfoActivity activity;

    InviteCodeInfoLayoutTask(InviteCodeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        android.widget.RelativeLayout.LayoutParams params =
                (android.widget.RelativeLayout.LayoutParams) activity.imageView.getLayoutParams();
        params.width = AppUtils.getScreenWidthApp();
        // Integer division rounds down: a width of 1080 gives 1080*9=9720, and 9720/16 gives 607.
        params.height = (params.width * 9) / 16;
        activity.imageView.setLayoutParams(params);
    }
}
