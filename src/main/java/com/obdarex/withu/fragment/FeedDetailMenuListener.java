/*
 * Reaches the screen's state through the parent task's owner, whose fragment holds the activity,
 * group id, presenter and image-saving method.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.util.ScanResultHandler;
import com.obdarex.withu.views.ActionSheetDialog;

/**
 * Options sheet: index 0 opens the detail screen, 1 saves the image, 2 passes parent.title to
 * ScanResultHandler; any other index does nothing.
 */
class FeedDetailMenuListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final ShowOptionsDialogTask parent;

    FeedDetailMenuListener(final ShowOptionsDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            // Opens the detail screen with the fragment's group id, the presenter's current feed
            // id and a trailing 0.
            FeedDetailActivity.start(parent.owner.fragment.activity, parent.owner.fragment.groupId, parent.owner.fragment.presenter.getFeedId(), 0);
        } else if (which == 1) {
            parent.owner.fragment.saveImage();
        } else if (which == 2) {
            // A new handler is built for each tap, bound to the fragment's activity.
            ScanResultHandler handler = new ScanResultHandler(parent.owner.fragment.activity);
            handler.handleScanResult(parent.title);
        }
    }
}
