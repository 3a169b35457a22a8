/*
 * Sends the selected photos as a comment and then resets the picker. The selection is cleared,
 * thumbnails and the check state are refreshed, the send button is disabled with its plain label
 * restored, and the comment type goes back to 2.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;

class FeedImageSendListener implements View.OnClickListener {
    final FeedDetailModeImageFragment fragment;

    FeedImageSendListener(FeedDetailModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A copy is passed because selectedPhotos is cleared on the next line.
        this.fragment.sendPhotoComment(new ArrayList<JyPhoto>(this.fragment.selectedPhotos));
        this.fragment.selectedPhotos.clear();
        this.fragment.smallImageAdapter.notifyDataSetChanged();
        this.fragment.updateCheckState(this.fragment.currentPosition);
        this.fragment.sendButton.setEnabled(false);
        this.fragment.sendButton.setText(AppUtils.getStringOrEmpty(R.string.app_send));
        this.fragment.setCommentType(2);
    }
}
