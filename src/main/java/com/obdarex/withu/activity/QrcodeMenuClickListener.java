/*
 * Click handler that opens an action sheet with save and share items for the QR code.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ActionSheetDialog;

class QrcodeMenuClickListener implements View.OnClickListener {
    final GroupQrcodeActivity activity;


    QrcodeMenuClickListener(GroupQrcodeActivity groupQrcodeActivity) {
        this.activity = groupQrcodeActivity;
    }


    @Override
    public void onClick(View view) {
        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(this.activity);
        // The dialog is kept in menuDialog before it is shown, so the share result tasks can
        // cancel it later.
        this.activity.menuDialog = builder.getDialog();
        // Picking an item is passed to QrcodeSaveShareChoiceListener, where index 0 is save and
        // index 1 is share.
        builder.setItems(AppUtils.getStringRes(R.string.groupqrcode_save), AppUtils.getStringRes(R.string.groupqrcode_share)).setOnItemClickListener(new QrcodeSaveShareChoiceListener(this)).create().show();
    }
}
