/*
 * Share callback for the QR code screen. It wraps each result (cancel, success or failure) in its
 * own task and passes it to runOnUiThread. The platform and error arguments are not used.
 */
package com.obdarex.withu.activity;

import com.obdarex.share.ShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements ShareManager.ShareCallback {
    final GroupQrcodeActivity activity;


    ShareResultListener(GroupQrcodeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        this.activity.runOnUiThread(new ShareCancelTask(this));
    }


    @Override
    public void onSuccess(SHARE_MEDIA share_media) {
        this.activity.runOnUiThread(new ShareSuccessTask(this));
    }


    @Override
    public void onFailure(SHARE_MEDIA share_media, Throwable th) {
        this.activity.runOnUiThread(new ShareFailedTask(this));
    }
}
