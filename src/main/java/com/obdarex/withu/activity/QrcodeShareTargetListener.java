/*
 * Handles the choice of share target and sends the QR card to WeChat through the activity's
 * loader.
 */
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
        if (i2 == 0) {
            // The item carries only the QR card screenshot as its bitmap (index 1); the four
            // constructor strings stay empty.
            MediaItem mediaItem = new MediaItem("", "", "", "");
            mediaItem.imageSource = 1;
            mediaItem.setBitmap(this.parent.parent.activity.getShareContent());
            // Index 0 passes false to shareToWeixin and index 1 passes true; everything else is
            // identical, and any other index does nothing.
            this.parent.parent.activity.loader.shareToWeixin(this.parent.parent.activity, mediaItem, false);
        } else if (i2 == 1) {
            MediaItem mediaItem2 = new MediaItem("", "", "", "");
            mediaItem2.imageSource = 1;
            mediaItem2.setBitmap(this.parent.parent.activity.getShareContent());
            this.parent.parent.activity.loader.shareToWeixin(this.parent.parent.activity, mediaItem2, true);
        }
    }
}
