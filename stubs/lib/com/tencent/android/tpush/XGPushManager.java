// Stand-in for the Xinge push SDK (not served by any registry). Push is an outside service that
// is not rebuilt: no Xinge notification is ever shown, so none can have started an activity.
// Written from the app's callers.
package com.tencent.android.tpush;

import android.app.Activity;

public final class XGPushManager {

    private XGPushManager() {
    }

    /**
     * The tapped push notification that started the activity, or null when it was not started
     * from one (always, with this stand-in).
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
