// Stand-in for the Umeng share SDK (not served by any registry): the app keys of the platforms.
// The stand-in reaches no platform, so the keys are not kept. Written from the app's callers.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
