package com.obdarex.withu.activity;

import com.obdarex.model.MediaItem;
import com.obdarex.withu.views.ActionSheetDialog;

class QrcodeShareTargetListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final QrcodeSaveShareChoiceListener parent;


    QrcodeShareTargetListener(QrcodeSaveShareChoiceListener qrcodeSaveShareChoiceListener) {
        this.parent = qrcodeSaveShareChoiceListener;
    }


    @Override
    public void onItemClick(int i2) {
        // 0 shares to a WeChat friend and 1 to WeChat Moments; the only difference is the last
        // shareToWeixin flag.
        if (i2 == 0) {
            // The item carries only the share text as its title; the four constructor strings stay
            // empty and index is 1.
            MediaItem mediaItem = new MediaItem("", "", "", "");
            mediaItem.index = 1;
            mediaItem.setTitle(this.parent.parent.activity.getShareContent());
            this.parent.parent.activity.loader.shareToWeixin(this.parent.parent.activity, mediaItem, false);
        } else if (i2 == 1) {
            MediaItem mediaItem2 = new MediaItem("", "", "", "");
            mediaItem2.index = 1;
            mediaItem2.setTitle(this.parent.parent.activity.getShareContent());
            this.parent.parent.activity.loader.shareToWeixin(this.parent.parent.activity, mediaItem2, true);
        }
    }
}
