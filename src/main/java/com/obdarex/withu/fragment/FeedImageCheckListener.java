package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.views.CheckBoxView;

class FeedImageCheckListener implements CheckBoxView.OnCheckChangedListener {
    final FeedDetailModeImageFragment fragment;

    FeedImageCheckListener(FeedDetailModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        // The checked flag is ignored. The photo on the current page is toggled, and onPhotoClick
        // alone decides the new state.
        final JyPhoto photo = this.fragment.bigImageAdapter.getPhoto(this.fragment.currentPosition);
        this.fragment.onPhotoClick(photo);
    }
}
