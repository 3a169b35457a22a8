package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.fragment.AlbumBaseFragment;

import java.util.Map;

/**
 * The viewer's tag button (hidden on videos and animated pictures): the page on screen starts a
 * new tag. fragmentPositions tells which fragment holds the current page.
 */
class AlbumCloseClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumCloseClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int current = activity.viewPager.getCurrentItem();
        for (Map.Entry<AlbumBaseFragment, Integer> entry : activity.fragmentPositions.entrySet()) {
            if (entry.getValue() == current) {
                entry.getKey().addTag();
                break;
            }
        }
    }
}
