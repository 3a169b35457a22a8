/*
 * Collapses the tag container of an AlbumAddTagActivity. It first switches the activity to mode 1,
 * then sets the container's height to zero so that it takes up no space.
 */
package com.obdarex.withu.activity;

import android.widget.RelativeLayout;

class AlbumAddTagCollapseRunnable implements Runnable {

    final AlbumAddTagActivity activity;

    AlbumAddTagCollapseRunnable(AlbumAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setMode(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.container.getLayoutParams();
        params.height = 0;
        activity.container.setLayoutParams(params);
    }
}
