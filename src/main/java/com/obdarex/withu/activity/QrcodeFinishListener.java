/*
 * Click handler that closes the QR code screen by calling finish on its activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

class QrcodeFinishListener implements View.OnClickListener {
    final GroupQrcodeActivity activity;


    QrcodeFinishListener(GroupQrcodeActivity groupQrcodeActivity) {
        this.activity = groupQrcodeActivity;
    }


    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
