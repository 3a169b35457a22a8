/*
 * Maps a tapped list row to a folder entry and hands that entry's width, path and position to the
 * picture activity's changeBucket.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked folder to the fragment's folder listener.
 */
class PictureFolderItemClickListener implements AdapterView.OnItemClickListener {
    final PictureFolderFragment fragment;

    PictureFolderItemClickListener(PictureFolderFragment f) {
        this.fragment = f;
    }

    /**
     * With one header view, tapping position 1 gives index 0, which is the "all" entry the load
     * task puts first. Tapping the header gives -1, and the bounds check skips it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // exclude header views from the position
        int adjusted = position - fragment.listView.getHeaderViewsCount();
        if (adjusted >= 0 && adjusted < fragment.folders.size()) {
            fragment.pictureActivity.changeBucket(
                    fragment.folders.get(adjusted).getWidth(),
                    fragment.folders.get(adjusted).getPath(),
                    fragment.folders.get(adjusted).getPosition()
            );
        }
    }
}
