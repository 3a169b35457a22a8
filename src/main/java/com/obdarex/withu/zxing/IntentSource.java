package com.obdarex.withu.zxing;

/**
 * Where a scan was asked for: by another app's intent, by a zxing link, or by this app itself.
 */
enum IntentSource {

    NATIVE_APP_INTENT,
    ZXING_LINK,
    NONE

}
