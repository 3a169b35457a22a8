/*
 * Runs SocketClientImpl against a loopback ServerSocket that plays the chat server, with both
 * sides speaking frames of a length prefix and a UTF-8 JSON body. Each callback of the client
 * becomes one string on a shared queue, so a test checks the order of events with nextEvent while
 * the server side reads and writes frames directly. A test calls client.start first, then
 * acceptLogin to answer the login with a chosen code, then exchanges frames. The tests that expect
 * the client to give up end with expectNoConnection.
 */
package com.obdarex.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obdarex.core.socket.SocketCmdParser;
import com.obdarex.core.socket.SocketSendMsgFactory;
import com.obdarex.core.socket.message.LiveMessagePacket;
import com.obdarex.core.socket.message.LiveStatusPacket;
import com.obdarex.core.socket.message.NotificationResponse;
import com.obdarex.core.socket.util.PacketUtils;
import com.obdarex.socket.api.SocketConfigProvider;
import com.obdarex.socket.api.SocketStateCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The chat socket against a tiny server on 127.0.0.1: frames, login, heartbeat, packets both
 * ways (read back by SocketCmdParser by their "t"), refusal, kick and reconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketClientImplTest {

    /**
     * A new server per test, on a port the system picks.
     */
    private ServerSocket server;
    private SocketClientImpl client;
    /**
     * Filled by the client's callbacks and drained by the test thread; a blocking queue lets
     * nextEvent wait for an event without a lock.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // Makes every accept throw SocketTimeoutException after five seconds instead of blocking
        // forever, which expectNoConnection shortens further.
        server.setSoTimeout(5000);
        // The client reads the server address from these "key_" entries; the port is the one the
        // system gave the server.
        final Map<String, String> serverParams = new HashMap<>();
        serverParams.put("key_ip", "127.0.0.1");
        serverParams.put("key_port", String.valueOf(server.getLocalPort()));
        // acceptLogin expects these three values back in the login frame under the keys without
        // their "key_" prefix.
        final Map<String, String> loginParams = new HashMap<>();
        loginParams.put("key_token", "tok-1");
        loginParams.put("key_deviceId", "dev-1");
        loginParams.put("key_devtype", "MOBILE");
        SocketConfigProvider provider = new SocketConfigProvider() {
            @Override
            public Map<String, String> getLoginParams() {
                return loginParams;
            }

            @Override
            public Map<String, String> getServerParams() {
                return serverParams;
            }
        };
        SocketStateCallback callback = new SocketStateCallback() {
            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onTokenInvalid(String m) {
                events.add("tokenInvalid " + m);
            }

            @Override
            public void onKickedOut(String m) {
                events.add("kicked " + m);
            }

            @Override
            public void onMessageSent(boolean ok, int rid, String m) {
                events.add("sent " + ok + " " + rid + " " + m);
            }

            @Override
            public void onMessageReceived(int rid, String m) {
                events.add("received " + rid + " " + m);
            }
        };
        // Only builds the client; no connection is made until a test calls start.
        client = new SocketClientImpl(RuntimeEnvironment.getApplication(), provider, callback);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the client before the server closes, so it is not left running into the next test.
        client.stop();
        server.close();
    }

    private static String read(DataInputStream in) throws Exception {
        // readInt takes a four-byte big-endian length, and readFully then blocks until that many
        // bytes arrive; either throws EOFException if the peer closes first.
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new String(body, "UTF-8");
    }

    private static void write(DataOutputStream out, String json) throws Exception {
        byte[] body = json.getBytes("UTF-8");
        // The prefix counts UTF-8 bytes, not characters: "{\"t\":99}" is sent as length 8 followed
        // by its 8 bytes.
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    private String nextEvent() throws Exception {
        // Returns null after five seconds, so a missing event fails as a mismatch with null
        // instead of hanging.
        return events.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Accepts the client, checks its login frame and answers it with the given code. Connections
     * that close without a frame are CheckNetworkThread's probes.
     */
    private Socket acceptLogin(int code) throws Exception {
        Socket s;
        JSONObject login = null;
        do {
            s = server.accept();
            try {
                login = new JSONObject(read(new DataInputStream(s.getInputStream())));
            } catch (EOFException probe) {
                s.close();
            }
        } while (login == null);
        // Type 0 is the login frame; the reply below reuses it, and a code of 0 is what the client
        // takes as success.
        assertEquals(0, login.getInt("t"));
        assertEquals("tok-1", login.getJSONObject("d").getString("token"));
        assertEquals("dev-1", login.getJSONObject("d").getString("deviceId"));
        assertEquals("MOBILE", login.getJSONObject("d").getString("devtype"));
        // The message "no" comes back as the argument of onTokenInvalid when the code is refused.
        write(new DataOutputStream(s.getOutputStream()), "{\"t\":0,\"c\":" + code + ",\"m\":\"no\"}");
        return s;
    }

    @Test
    public void logsInExchangesPacketsAndHeartbeats() throws Exception {
        client.start();
        Socket s = acceptLogin(0);
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        assertEquals("connected", nextEvent());

        // Type 4 with rid 5 is a push; the non-ASCII character checks that the UTF-8 decoding is
        // correct end to end.
        String push = "{\"t\":4,\"rid\":5,\"d\":{\"msg\":{\"ctype\":2010,\"gid\":77,\"data\":\"\u7fa4\"}}}";
        write(out, push);
        // The client passes the frame's rid and its raw text on unchanged.
        assertEquals("received 5 " + push, nextEvent());
        NotificationResponse notice = (NotificationResponse) SocketCmdParser.parseReceiveMsg(push);
        assertEquals(2010, notice.getNotification().getCtype());
        // The packet's "gid" field is read back as the group id.
        assertEquals(77, notice.getNotification().getGroupId());
        assertEquals("\u7fa4", notice.getNotification().getData());

        LiveMessagePacket barrage = new LiveMessagePacket();
        barrage.setLiveId(5);
        barrage.setMtype(1);
        barrage.setContent("hi");
        // The request id travels in the frame's "rid" and comes back in the sent event.
        int rid = PacketUtils.assignRequestId(barrage);
        String packet = SocketSendMsgFactory.createSendMsg(barrage).getMessage();
        client.send(rid, packet);
        JSONObject frame = new JSONObject(read(in));
        // A LiveMessagePacket goes out as type 46.
        assertEquals(46, frame.getInt("t"));
        assertEquals(rid, frame.getInt("rid"));
        assertEquals("hi", frame.getJSONObject("d").getString("content"));
        // Success is only reported after the frame has been read off the socket above.
        assertEquals("sent true " + rid + " " + packet, nextEvent());
        assertTrue(SocketCmdParser.parseSendCmd(packet) instanceof LiveMessagePacket);

        // Makes the client send a heartbeat frame of type 99, which the server answers in kind.
        client.onHttpTimeout();
        assertEquals("{\"t\":99}", read(in));
        write(out, "{\"t\":99}");

        // A type 0 frame with code 20033 on a logged-in session is taken as being kicked out, with
        // "m" as the reason.
        write(out, "{\"t\":0,\"c\":20033,\"m\":\"elsewhere\"}");
        assertEquals("kicked elsewhere", nextEvent());
        // After a kick the client must not reconnect.
        expectNoConnection();
    }

    @Test
    public void refusedLoginIsNotRetriedAndSendsFail() throws Exception {
        client.start();
        // Any nonzero code is a refusal.
        acceptLogin(1);
        assertEquals("tokenInvalid no", nextEvent());
        LiveStatusPacket join = new LiveStatusPacket();
        String packet = SocketSendMsgFactory.createSendMsg(join).getMessage();
        client.send(3, packet);
        // A send after a refusal is reported as failed with the same rid and packet, and no frame
        // goes out.
        assertEquals("sent false 3 " + packet, nextEvent());
        assertTrue(SocketCmdParser.parseSendCmd(packet) instanceof LiveStatusPacket);
        expectNoConnection();
    }

    @Test
    public void reconnectsAfterTheConnectionDrops() throws Exception {
        client.start();
        // Closing the socket right after login makes the client see the connection drop.
        acceptLogin(0).close();
        assertEquals("connected", nextEvent());
        // The reconnect sends a fresh login, which acceptLogin checks again.
        acceptLogin(0);
        assertEquals("connected", nextEvent());
    }

    private void expectNoConnection() throws Exception {
        // 1.5 s without an accept counts as no reconnect.
        server.setSoTimeout(1500);
        try {
            Socket s = server.accept();
            // Any accepted connection, probes included, fails the test here.
            throw new AssertionError("client reconnected: " + s);
        } catch (SocketTimeoutException expected) {
            // A non-blocking poll; any event still queued after the last assertion fails the test.
            assertNull(events.poll());
        }
    }
}
