/*
 * Toggles selection of the photo shown in the large pager when its check box changes.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.views.CheckBoxView;

class ImageCheckBoxListener implements CheckBoxView.OnCheckChangedListener {
    final ChatModeImageFragment fragment;

    ImageCheckBoxListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChanged(int id, boolean isChecked) {
        // id and isChecked are ignored. The photo comes from currentPosition, which
        // ImagePageChangeListener updates, and onPhotoClick decides the new state.
        JyPhoto photo = fragment.bigAdapter.getPhoto(fragment.currentPosition);
        fragment.onPhotoClick(photo);
    }
}
