package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Area "chat and notices" of the replacement server. A chat packet (t=1) from the socket is kept
 * with the next msg_seq, acknowledged to its sender (t=3, d={ci, msg_seq, time, img_url, soundurl,
 * btype}) and pushed to its recipients (t=2, d={msg}); /msg/v2/get gives a user the messages kept
 * for them after a position. to_type 1 is a group's chat (all members of gid), 2 a member's chat
 * inside group gid with user to_id, 3/4/5 a chat with user to_id outside groups.
 */
final class ChatHandler {

    static final int CHAT = 1;
    static final int PUSH = 2;
    static final int ACK = 3;

    static final class Message {
        final long seq;
        final int toType;
        final Map<String, Object> json;
        final Set<Long> recipients;

        Message(long seq, int toType, Map<String, Object> json, Set<Long> recipients) {
            this.seq = seq;
            this.toType = toType;
            this.json = json;
            this.recipients = recipients;
        }
    }

    private final StubServer server;
    private final List<Message> messages = new ArrayList<>();
    private long nextSeq = 1;

    ChatHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.socket.route(CHAT, this::chat);
        server.route("/msg/v2/get", true, this::pull);
    }

    private void chat(long uid, long rid, JsonObject d, SocketHub.Reply reply) {
        long ci = d.has("ci") ? d.get("ci").getAsLong() : 0;
        int toType = d.has("to_type") ? d.get("to_type").getAsInt() : 0;
        long toId = d.has("to_id") ? d.get("to_id").getAsLong() : 0;
        long gid = d.has("gid") ? d.get("gid").getAsLong() : 0;
        int btype = d.has("btype") ? d.get("btype").getAsInt() : 0;
        Set<Long> recipients = new LinkedHashSet<>();
        if (toType == 1) {
            long group = gid != 0 ? gid : toId;
            if (!server.groups.isMember(group, uid)) {
                reply.send(SocketHub.frame(ACK, 500, "你已不在该群中", uid, rid, Json.map("ci", ci)));
                return;
            }
            recipients.addAll(server.groups.memberUids(group));
        } else {
            recipients.add(toId);
        }
        recipients.remove(uid);
        long now = System.currentTimeMillis();
        long seq = nextSeq++;
        Map<String, Object> json = Json.map();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if (!"ci".equals(e.getKey())) {
                json.put(e.getKey(), e.getValue());
            }
        }
        json.put("msg_seq", seq);
        json.put("source", uid);
        json.put("insert_time", now);
        json.put("update_time", now);
        messages.add(new Message(seq, toType, json, recipients));
        reply.send(SocketHub.frame(ACK, 0, "", uid, rid, Json.map("ci", ci, "msg_seq", seq, "time", now,
                "img_url", d.has("imgurl") ? d.get("imgurl").getAsString() : "",
                "soundurl", d.has("soundurl") ? d.get("soundurl").getAsString() : "", "btype", btype)));
        for (long to : recipients) {
            server.socket.push(to, SocketHub.frame(PUSH, 0, "", to, 0, Json.map("msg", forRecipient(json, toType))));
        }
    }

    /** A member's chat inside a group is keyed by the other party, so the recipient's copy names the sender. */
    private static Map<String, Object> forRecipient(Map<String, Object> json, int toType) {
        if (toType != 2) {
            return json;
        }
        Map<String, Object> copy = Json.map();
        copy.putAll(json);
        copy.put("to_id", json.get("source"));
        return copy;
    }

    /** timestamp = the last position the app holds; d.res={lastpos, limit, msgs} after it. */
    private Object pull(Call call) {
        long after = call.num("timestamp");
        int limit = (int) call.num("limit", 100);
        List<Object> list = new ArrayList<>();
        long last = after;
        for (Message m : messages) {
            if (list.size() >= limit) {
                break;
            }
            if (m.seq > after && m.recipients.contains(call.uid)) {
                list.add(forRecipient(m.json, m.toType));
                last = m.seq;
            }
        }
        return Json.map("res", Json.map("lastpos", last, "limit", limit, "msgs", list));
    }
}
