/*
 * Handles the save-or-share choice from the QR code menu.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.util.ImageSaveUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ActionSheetDialog;

class QrcodeSaveShareChoiceListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final QrcodeMenuClickListener parent;


    QrcodeSaveShareChoiceListener(QrcodeMenuClickListener qrcodeMenuClickListener) {
        this.parent = qrcodeMenuClickListener;
    }


    @Override
    public void onItemClick(int i2) {
        if (i2 == 0) {
            // Index 0 saves the share content bitmap to the gallery and passes the save result
            // straight to showToast.
            ToastUtils.showToast(ImageSaveUtils.saveToGallery(this.parent.activity.getShareContent()));
        } else if (i2 == 1) {
            ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(this.parent.activity);
            // The second sheet is stored in errorDialog. The share result tasks check that field
            // before cancelling both sheets.
            this.parent.activity.errorDialog = builder.getDialog();
            builder.setItems("分享给微信好友", "分享到微信朋友圈").setOnItemClickListener(new QrcodeShareTargetListener(this)).create().show();
        }
    }
}
