/*
 * Stand-in for the VoIP engine's settings. The maker's engine hands these to its native SIP and
 * media code, which this build doesn't have; the stand-in keeps them.
 */
package com.obdarex.voip.sdk.logic.sip;

public class SipLogic {

    static int defaultVideoWidth;
    static int defaultVideoHeight;
    static int logLevel;
    static String identification;

    public static void setDefaultVideoSize(int width, int height) {
        defaultVideoWidth = width;
        defaultVideoHeight = height;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** The client's identity (app name and device id) sent with the sign-in. */
    public static void setIndification(String identify) {
        identification = identify;
    }
}
