package stubserver;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat socket of the replacement server. Each frame is a 4-byte big-endian length and that many
 * bytes of UTF-8 JSON. The client's first frame logs in: {"t":0,"d":{"token","deviceId","devtype"}}
 * is answered {"t":0,"c":0,"uid"} (or c=20020 and the socket closed when the token is not valid).
 * {"t":99} is the heartbeat, answered {"t":99}; a socket silent for 3 minutes is closed. Other
 * packets {"t","v","rid","uid","d"} go to the area that registered their type; pushes to a user
 * go to each socket that user has logged in on.
 */
final class SocketHub {

    static final int LOGIN = 0;
    static final int HEARTBEAT = 99;
    private static final int IDLE_TIMEOUT = 180000;
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    /** A handler of one client packet type; it runs holding the server's lock. */
    interface PacketRoute {
        /** reply sends a frame back on the socket the packet came from. */
        void handle(long uid, long rid, JsonObject d, Reply reply);
    }

    interface Reply {
        boolean send(String json);
    }

    private final class Connection implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        long uid;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                socket.setSoTimeout(IDLE_TIMEOUT);
                while (true) {
                    int length = in.readInt();
                    if (length < 0 || length > MAX_FRAME) {
                        break;
                    }
                    byte[] bytes = new byte[length];
                    in.readFully(bytes);
                    JsonObject packet = Json.object(new String(bytes, StandardCharsets.UTF_8));
                    if (packet == null || !receive(packet)) {
                        break;
                    }
                }
            } catch (IOException e) {
                // closed, idle or broken: dropped below
            } finally {
                connections.remove(this);
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
                if (uid != 0) {
                    StubServer.log("socket of uid " + uid + " closed");
                }
            }
        }

        /** False ends the connection. */
        private boolean receive(JsonObject packet) {
            int t = packet.has("t") ? packet.get("t").getAsInt() : -1;
            long rid = packet.has("rid") ? packet.get("rid").getAsLong() : 0;
            JsonObject d = packet.has("d") && packet.get("d").isJsonObject() ? packet.getAsJsonObject("d") : new JsonObject();
            if (t == HEARTBEAT) {
                return write(frame(HEARTBEAT, 0, "", uid, rid, null));
            }
            if (t == LOGIN) {
                JsonObject params = d.has("token") ? d : packet;
                String token = params.has("token") ? params.get("token").getAsString() : "";
                synchronized (server.lock) {
                    uid = server.users.uidOfToken(token);
                }
                if (uid == 0) {
                    write(frame(LOGIN, ApiError.TOKEN_INVALID, "登录已失效，请重新登录", 0, rid, null));
                    return false;
                }
                StubServer.log("socket login of uid " + uid);
                return write(frame(LOGIN, 0, "", uid, rid, null));
            }
            if (uid == 0) {
                write(frame(t, ApiError.TOKEN_INVALID, "未登录", 0, rid, null));
                return false;
            }
            PacketRoute route = routes.get(t);
            if (route != null) {
                synchronized (server.lock) {
                    route.handle(uid, rid, d, this::write);
                }
            } else {
                StubServer.log("socket packet of unknown type " + t + " from uid " + uid);
            }
            return true;
        }

        boolean write(String json) {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                try {
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        }
    }

    private final StubServer server;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final Map<Integer, PacketRoute> routes = new HashMap<>();
    private ServerSocket serverSocket;

    SocketHub(StubServer server) {
        this.server = server;
    }

    /** Registers the handler of a client packet type. */
    void route(int type, PacketRoute route) {
        routes.put(type, route);
    }

    void open(SocketAddress address) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(address);
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Connection c = new Connection(serverSocket.accept());
                    connections.add(c);
                    Thread t = new Thread(c, "stubserver-socket");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed or a failed accept
                }
            }
        }, "stubserver-socket-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void close() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
    }

    /** Sends a frame to every socket the user has logged in on; false when none is connected. */
    boolean push(long uid, String json) {
        boolean sent = false;
        for (Connection c : connections) {
            if (c.uid == uid && uid != 0) {
                sent |= c.write(json);
            }
        }
        return sent;
    }

    /** A server frame {"t","c","m","uid","rid","d"}; d may be null. */
    static String frame(int t, int c, String m, long uid, long rid, Object d) {
        Map<String, Object> f = Json.map("t", t, "c", c, "m", m, "uid", uid, "rid", rid);
        if (d != null) {
            f.put("d", d);
        }
        return Json.write(f);
    }
}
