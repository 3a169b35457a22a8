package com.obdarex.withu.activity;

import android.view.View;

/**
 * A tap on the picture closes the full-screen view.
 */
class PhotoViewCloseListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    PhotoViewCloseListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
