/*
 * Keeps one chat socket alive on its own thread and reports its state through SocketStateCallback.
 * The client's monitor guards running, connectEnabled, refused, connection and checkThread; each
 * Connection thread connects, logs in and reads frames until it ends, then calls onConnectionEnd,
 * which either starts a CheckNetworkThread whose onNetAvailable calls connect again or marks the
 * client refused. Sends from app threads and the heartbeat timer go straight to the current
 * Connection, whose writeLock keeps frames whole. Nothing connects until start has run and
 * connectEnabled is true.
 */
package com.obdarex.socket;

import android.content.Context;

import com.obdarex.socket.api.SocketClient;
import com.obdarex.socket.api.SocketConfigProvider;
import com.obdarex.socket.api.SocketStateCallback;
import com.obdarex.socket.log.SocketLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The chat connection to the host and port of SocketConfigProvider.getServerParams().
 *
 * Every frame, both ways, is a 4-byte big-endian length followed by that many bytes of UTF-8
 * JSON. The first frame after connecting is the login {"t":0,"d":{"token","deviceId","devtype"}}
 * with the values of getLoginParams(); the server answers {"t":0,"c":0} (any other c refuses the
 * token, with "m" as the text). A {"t":0} with a non-zero c later in the session means the user
 * was logged in elsewhere. {"t":99} is the heartbeat, sent every 30 s and echoed by the server; a
 * connection that reads nothing for three intervals is dropped. Every other frame is a packet
 * for the app. A dropped connection is retried once CheckNetworkThread reaches the server again;
 * after a refused login or a kick it is not retried.
 */
public class SocketClientImpl implements SocketClient, CheckNetworkThread.NetAvailableListener {
    private static final int TYPE_LOGIN = 0;
    private static final int TYPE_HEARTBEAT = 99;
    private static final long HEARTBEAT_INTERVAL = 30 * 1000;
    /**
     * 90 000 ms; since the server echoes each heartbeat, a read that waits this long means the
     * link is dead.
     */
    private static final int READ_TIMEOUT = (int) (3 * HEARTBEAT_INTERVAL);
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Context context;
    private final SocketConfigProvider configProvider;
    private final SocketStateCallback callback;

    private boolean running;
    private boolean connectEnabled = true;
    /**
     * Set after a refused login or a kick; nothing here clears it, so this instance does not
     * connect again.
     */
    private boolean refused;
    private Connection connection;
    private CheckNetworkThread checkThread;

    public SocketClientImpl(Context context, SocketConfigProvider configProvider, SocketStateCallback callback) {
        this.context = context;
        this.configProvider = configProvider;
        this.callback = callback;
    }

    @Override
    public synchronized void start() {
        running = true;
        connect();
    }

    @Override
    public synchronized void stop() {
        running = false;
        disconnect();
    }

    /**
     * Disabling keeps running true, so enabling again reconnects at once; after stop, start is
     * needed instead.
     */
    @Override
    public synchronized void setConnectEnabled(boolean enabled) {
        connectEnabled = enabled;
        if (enabled) {
            connect();
        } else {
            disconnect();
        }
    }

    /**
     * An HTTP timeout hints at a dead network: a heartbeat now finds out whether the socket still
     * works, and a failed write starts the reconnect.
     */
    @Override
    public void onHttpTimeout() {
        Connection current;
        // Only the reference is read under the lock; the write happens outside it so a slow socket
        // write cannot block start, stop or onConnectionEnd.
        synchronized (this) {
            current = connection;
        }
        if (current != null) {
            current.sendHeartbeat();
        }
    }

    @Override
    public void send(int requestId, String message) {
        Connection current;
        synchronized (this) {
            current = connection;
        }
        // False with no connection, before the login answer, or when the write fails; the callback
        // hears the result every time, on the caller's thread.
        boolean sent = current != null && current.sendPacket(message);
        callback.onMessageSent(sent, requestId, message);
    }

    @Override
    public synchronized void onNetAvailable() {
        // Ignores a check thread that disconnect already quit or replaced. checkThread is cleared
        // first because connect does nothing while it is alive, and it is alive while calling
        // this.
        if (Thread.currentThread() != checkThread) {
            return;
        }
        checkThread = null;
        connect();
    }

    private void connect() {
        // Example: start while connectEnabled is false creates nothing; a later
        // setConnectEnabled(true) connects.
        if (!running || !connectEnabled || refused || connection != null
                || (checkThread != null && checkThread.isAlive())) {
            return;
        }
        connection = new Connection();
        connection.start();
    }

    private void disconnect() {
        // Clearing connection before its thread ends makes that thread's onConnectionEnd see a
        // different connection and return, so a deliberate disconnect never schedules a reconnect.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        if (checkThread != null) {
            checkThread.quit();
            checkThread = null;
        }
    }

    private synchronized void onConnectionEnd(Connection ended, boolean retry) {
        if (connection != ended) {
            return;
        }
        connection = null;
        if (!retry) {
            refused = true;
        } else if (running && connectEnabled) {
            checkThread = new CheckNetworkThread(context, configProvider, this, true);
            checkThread.start();
        }
    }

    private class Connection extends Thread {
        private final Socket socket = new Socket();
        private final Object writeLock = new Object();
        private DataOutputStream out;
        /**
         * Set by the reading thread and read by senders and the heartbeat timer, hence volatile.
         */
        private volatile boolean loggedIn;
        private boolean closed;
        private Timer heartbeat;

        Connection() {
            super("socket-connection");
        }

        @Override
        public void run() {
            // Starts true so any exception, such as a connect failure, a read timeout, a closed
            // socket or a missing port, ends in a retry; only onFrame returning false turns it
            // off.
            boolean retry = true;
            try {
                Map<String, String> server = configProvider.getServerParams();
                String ip = server.get("key_ip");
                int port = Integer.parseInt(server.get("key_port"));
                SocketLog.log("connect " + ip + ":" + port);
                socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                socket.setSoTimeout(READ_TIMEOUT);
                synchronized (writeLock) {
                    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                }
                // Written directly, since sendPacket refuses every frame until the login answer
                // sets loggedIn.
                writeFrame(buildLogin());
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (retry) {
                    retry = onFrame(readFrame(in));
                }
            } catch (Exception e) {
                SocketLog.log("connection ended: " + e);
            }
            close();
            onConnectionEnd(this, retry);
        }

        /**
         * Returns false when the server ended the session (login refused or kicked out).
         */
        private boolean onFrame(String json) {
            JSONObject frame;
            try {
                frame = new JSONObject(json);
            } catch (JSONException e) {
                SocketLog.log("not a JSON frame: " + json);
                return true;
            }
            // A frame without "t" reads as 0 and is handled as a login frame; a missing "c" or
            // "rid" likewise reads as 0.
            int type = frame.optInt("t");
            if (type == TYPE_HEARTBEAT) {
                return true;
            }
            if (type == TYPE_LOGIN) {
                int code = frame.optInt("c");
                if (!loggedIn && code == 0) {
                    SocketLog.log("login ok");
                    loggedIn = true;
                    startHeartbeat();
                    callback.onConnected();
                } else if (!loggedIn) {
                    SocketLog.log("login refused: " + code);
                    callback.onTokenInvalid(frame.optString("m"));
                    return false;
                } else if (code != 0) {
                    SocketLog.log("kicked out: " + code);
                    callback.onKickedOut(frame.optString("m"));
                    return false;
                }
                return true;
            }
            callback.onMessageReceived(frame.optInt("rid"), json);
            return true;
        }

        private String buildLogin() throws JSONException {
            Map<String, String> login = configProvider.getLoginParams();
            JSONObject data = new JSONObject();
            // A key missing from getLoginParams gives null, and org.json's put then leaves that
            // field out of "d".
            data.put("token", login.get("key_token"));
            data.put("deviceId", login.get("key_deviceId"));
            data.put("devtype", login.get("key_devtype"));
            JSONObject frame = new JSONObject();
            frame.put("t", TYPE_LOGIN);
            frame.put("d", data);
            return frame.toString();
        }

        boolean sendPacket(String message) {
            if (!loggedIn) {
                return false;
            }
            try {
                writeFrame(message);
                return true;
            } catch (IOException e) {
                SocketLog.log("send failed: " + e);
                // Closing the socket makes the reading thread's blocked read fail, so that thread
                // ends the connection and a retry follows.
                close();
                return false;
            }
        }

        void sendHeartbeat() {
            sendPacket("{\"t\":" + TYPE_HEARTBEAT + "}");
        }

        private void writeFrame(String json) throws IOException {
            // The prefix is the UTF-8 byte count, not the character count: {"t":99} goes out as
            // the int 8 and then 8 bytes. The flush sends the frame now instead of when the buffer
            // fills.
            byte[] body = json.getBytes(UTF8);
            synchronized (writeLock) {
                if (out == null) {
                    throw new IOException("not connected");
                }
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            }
        }

        private String readFrame(DataInputStream in) throws IOException {
            int length = in.readInt();
            if (length < 0) {
                throw new IOException("bad frame length " + length);
            }
            byte[] body = new byte[length];
            // Blocks until all length bytes arrive, or throws EOFException if the server closes
            // midway.
            in.readFully(body);
            return new String(body, UTF8);
        }

        /**
         * Synchronized with close and checking closed so a close racing the login answer cannot
         * leave a timer running; the daemon timer beats 30 s after login, then every 30 s.
         */
        private synchronized void startHeartbeat() {
            if (closed) {
                return;
            }
            heartbeat = new Timer("socket-heartbeat", true);
            heartbeat.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendHeartbeat();
                }
            }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL);
        }

        synchronized void close() {
            closed = true;
            // Later sends and timer beats then return false; close can run twice, from a failed
            // send and from run's end, and the second call finds the timer already gone.
            loggedIn = false;
            if (heartbeat != null) {
                heartbeat.cancel();
                heartbeat = null;
            }
            try {
                socket.close();
            } catch (IOException e) {
                SocketLog.log("close: " + e);
            }
        }
    }
}
