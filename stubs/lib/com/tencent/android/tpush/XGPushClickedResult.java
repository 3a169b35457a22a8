// Stand-in for the Xinge push SDK (not served by any registry): the notification a user tapped
// to open an activity. Written from the app's callers.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
