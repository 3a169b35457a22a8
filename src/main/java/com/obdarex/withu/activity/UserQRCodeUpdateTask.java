/*
 * Runnable that applies a server response to the user QR code screen. A successful UserMapResponse
 * supplies the user matching the activity's uid. The task then shows that user's name, avatar and
 * sex icon, and draws a QR code from a download link that carries the uid and name. A
 * NickNameResponse with a non-null value instead passes that value to the image loader as the
 * source for the QR code view.
 */
package com.obdarex.withu.activity;

import android.graphics.Bitmap;

import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.NickNameResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.QrCodeUtil;

class UserQRCodeUpdateTask implements Runnable {
    final UserQRCodeActivity activity;
    final ResponseEntity result;

    UserQRCodeUpdateTask(final UserQRCodeActivity activity1, final ResponseEntity result1) {
        activity = activity1;
        result = result1;
    }

    @Override
    public void run() {
        if (result instanceof UserMapResponse) {
            UserMapResponse res = (UserMapResponse) result;
            // A nonzero result code leaves the screen unchanged, and so does a map that has no
            // entry for the activity's uid.
            if (res.getResultCode() == 0) {
                activity.userInfo = res.getUserMap().get(activity.uid);
                if (activity.userInfo != null) {
                    activity.groupNameView.setText(activity.userInfo.getName());
                    AvatarLoader.loadAvatar(activity.userInfo.getAvatar(), R.drawable.n_i_morentouxiang_200, activity.groupAvatarView);
                    // Sex 0 shows the girl icon; any other value shows the boy icon.
                    if (activity.userInfo.getSex() == 0) {
                        activity.sexView.setImageResource(R.drawable.n_i_girl_36);
                    } else {
                        activity.sexView.setImageResource(R.drawable.n_i_boy_36);
                    }
                    String url = "http://www.app-download.example/download.html?source=qrcode&uid=" + activity.uid + "&name=" + activity.userInfo.getName();
                    // The code is rendered as a 480 by 480 bitmap and set on the QR code view.
                    Bitmap bitmap = QrCodeUtil.createQrCode(url, 480, 480, null);
                    activity.qrCodeView.setImageBitmap(bitmap);
                }
            }
        } else if (result instanceof NickNameResponse) {
            NickNameResponse res = (NickNameResponse)result;
            if (res.getNickName() != null) {
                LoadParam param = new LoadParam();
                ImageLoaderHelper.displayImage(res.getNickName(), activity.qrCodeView, param);
            }

        }
    }
}
