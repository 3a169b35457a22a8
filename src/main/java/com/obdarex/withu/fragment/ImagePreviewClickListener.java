/*
 * Opens the full-screen picture viewer over the current selection.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.activity.PictureActivity;

class ImagePreviewClickListener implements View.OnClickListener {
    final ChatModeImageFragment fragment;

    ImagePreviewClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // selectedPhotos is passed with fixed arguments 1, 2, 9 and 1, and the fragment is the
        // launch source.
        PictureActivity.launchWithListFromFragment(fragment, 1, 2, 9, fragment.selectedPhotos, 1);
    }
}
