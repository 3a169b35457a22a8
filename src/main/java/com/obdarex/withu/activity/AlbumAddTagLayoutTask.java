/*
 * Runnable that resizes the activity's container. It sets the given params' height from a
 * dimension resource, then applies the params again.
 */
package com.obdarex.withu.activity;

import android.widget.RelativeLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class AlbumAddTagLayoutTask implements Runnable {
    final AlbumAddTagActivity activity;
    final RelativeLayout.LayoutParams params;

    AlbumAddTagLayoutTask(AlbumAddTagActivity activity, RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        params.height = AppUtils.getDimensionOrZero(R.dimen.feedpublish_emojilayout_height);
        // Reassigning the params is what makes the new height take effect, because changing the
        // field alone does not trigger a new layout.
        activity.container.setLayoutParams(params);
    }
}
