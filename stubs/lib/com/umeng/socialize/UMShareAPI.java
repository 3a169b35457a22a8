// Stand-in for the Umeng share SDK (not served by any registry). Sign-in through other apps is an
// outside service that is not rebuilt: no platform app is reachable through the stand-in, so each
// counts as not installed and a sign-in ends in onError. WeChat alone counts as installed: the
// app signs in to it through the WeChat SDK stand-in, whose codes the app's server refuses.
// Written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action number reported with sign-in outcomes. */
    private static final int ACTION_AUTH = 0;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_AUTH, new UnsupportedOperationException(platform + " sign-in is not available"));
        }
    }

    /**
     * No platform screen is ever started, so no result belongs to the stand-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
