// Stand-in for the Umeng share SDK (not served by any registry). Sharing to other apps is an
// outside service that is not rebuilt: share() reaches no platform and reports onError to the
// callback, so the content handed to it is not kept. Written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
    }

    public void setCallback(UMShareListener callback) {
        this.callback = callback;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void withText(String text) {
    }

    public void withTitle(String title) {
    }

    public void withTargetUrl(String targetUrl) {
    }

    public void withMedia(UMImage media) {
    }

    public void share() {
        if (callback != null) {
            callback.onError(platform, new UnsupportedOperationException("sharing to " + platform + " is not available"));
        }
    }
}
