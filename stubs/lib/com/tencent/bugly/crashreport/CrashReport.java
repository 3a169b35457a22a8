/*
 * Stand-in for the Bugly crash-reporting service (com.tencent.bugly:crashreport). The served
 * library reports to its vendor's servers from background threads, which no run here may reach,
 * so this stand-in keeps the calls the app makes and reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static class UserStrategy {
        private String appVersion;
        private boolean enableANRCrashMonitor;
        private long appReportDelay;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setEnableANRCrashMonitor(boolean enable) {
            this.enableANRCrashMonitor = enable;
            return this;
        }

        public UserStrategy setAppReportDelay(long delayMillis) {
            this.appReportDelay = delayMillis;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }
}
