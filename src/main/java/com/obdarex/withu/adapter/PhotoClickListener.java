package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.views.TipManager;

class PhotoClickListener implements View.OnClickListener {

    PhotoClickListener(PictureSmallAdapter adapter, JyPhoto photo, int position, PictureSmallAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View v) {
        int tipId;

        // A type 2 photo that exceedsVideoLimit reports only shows a tip and is never selected.
        if (photo.getType() == 2 && adapter.selectionManager.exceedsVideoLimit(photo)) {
            tipId = R.string.picture_video_select_size_too_big;
            TipManager.getInstance().showTip(tipId);
        } else {
            // Outside single-pick mode, position 1 photos go to openSelectedPreviewAt or
            // openPreviewAt; only others reach onPhotoClicked.
            if (!adapter.selectionManager.isSinglePick()) {
                if (adapter.selectionManager.isSelected(photo)) {
                    if (photo.getPosition() == 1) {
                        adapter.selectionManager.openSelectedPreviewAt(photo);
                    }
                } else {
                    // 未选择
                    if (photo.getPosition() == 1) {
                        // position is the index in the photo list, with the camera tile already
                        // removed.
                        adapter.selectionManager.openPreviewAt(photo, position);
                    } else {
                        adapter.onPhotoClicked(photo, holder.checkBox, v);
                    }
                }
            } else {
                // In single-pick mode, every tap goes through onPhotoClicked.
                adapter.onPhotoClicked(photo, holder.checkBox, v);
            }
        }

    }

    final JyPhoto photo;
    final int position;
    final PictureSmallAdapter.PhotoViewHolder holder;
    final PictureSmallAdapter adapter;
}
