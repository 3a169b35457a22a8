package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.util.ToastUtils;

class ImageSelectClickListener implements View.OnClickListener {
    final ChatModeImageSmallAdapter adapter;
    final JyPhoto photo;
    final ChatModeImageSmallAdapter.ViewHolder holder;


    ImageSelectClickListener(ChatModeImageSmallAdapter adapter, JyPhoto photo, ChatModeImageSmallAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    public void onClick(View v) {
        // If checkGifType returns 2 and the file is over 3 * 1024 * 1024 = 3,145,728 bytes, only a
        // toast is shown and the selection stays as it was.
        if (MediaFormatUtil.checkGifType(photo.getLargePicture()) == 2 && FileUtils.getFileSize(photo.getLargePicture()) > 3 * 1024 * 1024) {
            ToastUtils.showRes(R.string.chat_giftobig);
        } else {
            // The click toggles selection; the checkbox icon follows the new state.
            boolean selected = adapter.listener.isSelected(photo);

        /* 当超过最大个数时，选中状态变化，超过最大个数提示*/
            if (selected) {
                holder.checkBox.setImageResource(R.drawable.n_b_xuanzhe_54_n);
                adapter.listener.toggleSelection(photo);

            } else {
                holder.checkBox.setImageResource(R.drawable.n_b_xuanzhe_54_s);
                adapter.listener.select(photo);
            }
            // Selecting is done first and undone if the count now exceeds the maximum. For
            // example, with a maximum of 9, a 10th pick shows the toast, resets the icon and
            // unselects. In that case onDataChanged is not called.
            if (adapter.listener.getSelectedPhotos().size() > adapter.listener.getMaxSelectCount()) {
                ToastUtils.showText(v.getContext().getResources().getString(R.string.picture_select_too_much, adapter.listener.getMaxSelectCount()));
                holder.checkBox.setImageResource(R.drawable.n_b_xuanzhe_54_n);
                adapter.listener.toggleSelection(photo);
            } else {
                if (adapter.listener != null) {
                    adapter.listener.onDataChanged();
                }
            }
        }
    }
}
