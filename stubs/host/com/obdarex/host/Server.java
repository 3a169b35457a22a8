/*
 * Host stand-in: starts the replacement server once per JVM, from the system class loader, so
 * that the Robolectric sandboxes of several test classes all talk to the one instance.
 */
package com.obdarex.host;

public class Server {

    public static final int HTTP_PORT = 18086;

    public static synchronized void ensureStarted() {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
            server.getMethod("start", int.class).invoke(null, HTTP_PORT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }
}
