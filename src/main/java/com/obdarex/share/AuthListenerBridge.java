/*
 * Forwards the three Umeng authorization results to whatever AuthCallback its AuthManager holds
 * when each result arrives, and drops the result when none is set. Because the field is read at
 * call time, the callback may be set or replaced after authorization has started.
 */
package com.obdarex.share;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 回调桥接类
 */
class AuthListenerBridge implements UMAuthListener {

    final AuthManager authManager;

    AuthListenerBridge(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (null != authManager.callback) {
            authManager.callback.onComplete(platform, action, data);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        if (null != authManager.callback) {
            authManager.callback.onError(platform, action, t);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        if (null != authManager.callback) {
            authManager.callback.onCancel(platform, action);
        }
    }

}
