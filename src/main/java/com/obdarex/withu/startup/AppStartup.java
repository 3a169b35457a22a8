package com.obdarex.withu.startup;

import com.obdarex.core.socket.SocketClientManager;

/**
 * Follows the app between foreground and background for the signed-in user's socket: in the
 * background the client stops connecting, back in the foreground it connects again.
 */
public class AppStartup {

    /**
     * The app went to the background (a screen stopped or the user left for the home screen).
     */
    public static void login() {
        SocketClientManager.getInstance().disconnect();
    }

    /**
     * A screen of the app is in the foreground again.
     */
    public static void logout() {
        SocketClientManager.getInstance().connect();
    }

    /**
     * The user signed out: the app is back where it was on its first launch, with no session.
     */
    public static void onFirstLaunch() {
        SocketClientManager.getInstance().logout();
    }
}
