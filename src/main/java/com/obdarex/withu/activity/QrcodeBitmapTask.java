/*
 * Runnable that handles an invite code response on the QR code screen. On success it draws a QR
 * image from the invite URL, makes it clickable, shows the deadline and drops any held screenshot.
 * On failure it shows the server's message.
 */
package com.obdarex.withu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.process.event.InviteCodeGenResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.QrCodeUtil;
import com.obdarex.withu.util.ToastUtils;

class QrcodeBitmapTask implements Runnable {
    final GroupQrcodeActivity activity;
    final ResponseEntity result;


    QrcodeBitmapTask(GroupQrcodeActivity groupQrcodeActivity, ResponseEntity responseEntity) {
        this.activity = groupQrcodeActivity;
        this.result = responseEntity;
    }


    @Override
    public void run() {
        // Only InviteCodeGenResponse responses are handled; the loading dialog closes for any of
        // them, but only those for this groupId change the screen.
        if (this.result instanceof InviteCodeGenResponse) {
            this.activity.dismissLoadingDialog();
            InviteCodeGenResponse itemInfo = (InviteCodeGenResponse) this.result;
            if (itemInfo.getGroupId() == this.activity.groupId) {
                if (this.result.getResultCode() == 0) {
                    try {
                        String name = itemInfo.getInviteUrl();
                        long time = itemInfo.getDeadline();
                        // The code is rendered at 460 by 460 from the invite URL, with the app
                        // icon resource decoded and passed as the extra bitmap.
                        Bitmap qrCode = QrCodeUtil.createQrCode(name, 460, 460, BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon));
                        this.activity.qrCodeView.setImageBitmap(qrCode);
                        this.activity.qrCodeView.setOnClickListener(this.activity.clickListener);
                        // The deadline in milliseconds is formatted with the activity's dateFormat
                        // and placed into the groupqrcode_tips2 text.
                        this.activity.tips2View.setText(String.format(this.activity.getString(R.string.groupqrcode_tips2), this.activity.dateFormat.format(Long.valueOf(time))));
                        // Any earlier screenshot bitmap is recycled and set to null, so it is not
                        // kept once a new code is shown.
                        if (this.activity.screenshot != null) {
                            this.activity.screenshot.recycle();
                            this.activity.screenshot = null;
                        }
                    } catch (Exception e) {
                        // An exception while building or showing the code is only printed; no
                        // toast is shown and the loading dialog is already closed.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToastText(this.result.getResultMsg());
                }
            }
        }
    }
}
