package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.views.ActionSheetDialog;

class AlbumMenuListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final AlbumFragment fragment;

    AlbumMenuListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int which) {
        // Item 0 opens the feed detail and item 1 saves the image. Other indices are ignored.
        if (which == 0) {
            FeedDetailActivity.start(fragment.activity, fragment.groupId, fragment.presenter.getFeedId(), 0);
        } else if (which == 1) {
            fragment.saveImage();
        }
    }
}
