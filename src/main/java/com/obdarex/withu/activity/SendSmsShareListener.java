/*
 * Auth callback that turns a completed QQ or Sina authorization into a third-party login request
 * on the SMS activity. It passes provider 2 or 3 with the returned access token, expiry and user
 * id. Errors, cancellations and other platforms trigger nothing.
 */
package com.obdarex.withu.activity;

import com.obdarex.share.AuthManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class SendSmsShareListener implements AuthManager.AuthCallback {
    final SendSmsActivity activity;

    SendSmsShareListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        long expire = 0l;

        try {
            // A missing or unparsable expires_in becomes 0; for example, "7200" gives 7200 and
            // "abc" gives 0.
            expire = data.get("expires_in") == null ? 0 : Long.valueOf(data.get("expires_in"));
        } catch (Exception e) {
            expire = 0l;
        }

        if (platform == SHARE_MEDIA.QQ) {
            // QQ supplies no refresh token, so null is passed and openid fills the user id slot;
            // the same expiry fills both expiry slots.
            activity.requestThirdPartyLogin(2, null, data.get("access_token"),
                    expire, null, expire, data.get("openid"));
        } else if (platform == SHARE_MEDIA.SINA) {
            activity.requestThirdPartyLogin(3, null, data.get("access_token"),
                    expire, data.get("refresh_token"),
                    expire, data.get("uid"));
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
}
