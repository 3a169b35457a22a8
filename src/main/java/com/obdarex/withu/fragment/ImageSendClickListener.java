/*
 * Sends the selected photos and resets the picker to its unselected state.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;

class ImageSendClickListener implements View.OnClickListener {
    final ChatModeImageFragment fragment;

    ImageSendClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // 原始列表克隆一份，再进行前台操作
        ArrayList<JyPhoto> photos = new ArrayList<>(fragment.selectedPhotos);
        // sendPhotos receives the copy, which the clear on the next line leaves intact.
        fragment.sendPhotos(photos);
        // After the handoff, the selection is emptied, the thumbnails and the check box for the
        // current page redraw without marks, and the send button is disabled with its plain label
        // before the view switches to mode 2.
        fragment.selectedPhotos.clear();
        fragment.smallAdapter.notifyDataSetChanged();
        fragment.updateCheckBox(fragment.currentPosition);
        fragment.sendText.setEnabled(false);
        fragment.sendText.setText(AppUtils.getStringOrEmpty(R.string.app_send));
        fragment.setTab(2);
    }
}
