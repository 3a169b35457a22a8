/*
 * Maps Umeng's share results onto ShareCallback: onResult to onSuccess, onError to onFailure, and
 * onCancel to onCancel. It reads the manager's callback at each event and drops the event when the
 * callback is null.
 */
package com.obdarex.share;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享监听回调桥接类
 */
class ShareListenerBridge implements UMShareListener {

    final ShareManager shareManager;

    ShareListenerBridge(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (shareManager.callback != null) {
            shareManager.callback.onSuccess(platform);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (shareManager.callback != null) {
            shareManager.callback.onFailure(platform, t);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (shareManager.callback != null) {
            shareManager.callback.onCancel(platform);
        }
    }
}
