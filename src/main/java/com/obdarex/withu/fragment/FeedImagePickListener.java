/*
 * Opens PictureActivity from the fragment with the currently selected photos, passing the fixed
 * arguments 1, 2, 1 and 1 as shown.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.activity.PictureActivity;

class FeedImagePickListener implements View.OnClickListener {
    final FeedDetailModeImageFragment fragment;

    FeedImagePickListener(FeedDetailModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PictureActivity.launchWithListFromFragment(this.fragment, 1, 2, 1, this.fragment.selectedPhotos,
                1);
    }
}
