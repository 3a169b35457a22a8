/*
 * Click handler that closes the album list screen, but skips any click the activity reports as a
 * double click.
 */
package com.obdarex.withu.activity;

import android.view.View;

class AlbumListCloseListener implements View.OnClickListener {
    final AlbumListActivity activity;

    AlbumListCloseListener(AlbumListActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isDoubleClick(v)) {
            activity.finish();
        }
    }
}
