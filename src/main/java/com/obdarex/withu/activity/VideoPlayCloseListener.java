/*
 * Click handler that closes the video player screen by finishing its activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

class VideoPlayCloseListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayCloseListener(VideoPlayActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
