/*
 * Forwards named events to MobclickAgent.onEvent only while the static enabled flag, which any
 * caller may change, is true.
 */
package com.obdarex.withu.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventLogger {

    public static boolean enabled = true;

    public static void logEvent(Context context, String eventId) {
        if (enabled) {
            MobclickAgent.onEvent(context, eventId);
        }
    }
}
