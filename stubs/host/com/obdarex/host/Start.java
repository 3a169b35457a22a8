/*
 * Host stand-in: what a phone does to start the app, done under Robolectric. Starts the
 * replacement server (stubs/server), then runs AppHost, which opens the launcher screen.
 */
package com.obdarex.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class Start {

    public static void main(String[] args) {
        Server.ensureStarted();
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric's main thread is not a daemon: exit, or the JVM waits for it forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
