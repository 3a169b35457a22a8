package com.obdarex.withu.activity;

import android.view.View;

/**
 * The viewer's more button (shown for a conversation's pictures): the grid of all the pictures of
 * that conversation.
 */
class AlbumMoreClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumMoreClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumListActivity.start(activity, activity.gid, activity.toType, activity.toId);
    }
}
