/*
 * Host stand-in: starts the replacement server once per JVM, from the system class loader where
 * it holds the server (the test runner's), so that the Robolectric sandboxes of several test
 * classes all talk to the one instance; otherwise (the start command) from the host's own loader.
 */
package com.obdarex.host;

public class Server {

    public static final int HTTP_PORT = 18086;

    public static synchronized void ensureStarted() {
        try {
            Class<?> server;
            try {
                server = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
            } catch (ClassNotFoundException e) {
                server = Server.class.getClassLoader().loadClass("stubserver.StubServer");
            }
            server.getMethod("start", int.class).invoke(null, HTTP_PORT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }
}
