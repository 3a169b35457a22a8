package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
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
 * <p>
 * It also serves the red packet's H5 pages under /web/luckeymoney/ (the h5 URL of /config/commons),
 * and a live's under /web/livemoney/ (send, open and the live's list, its packets naming the
 * liveId): the send form makes an order and hands it to WeChat Pay in the app (the wxKey link); no
 * pay service confirms it here, so every packet stays unpaid and none is ever sent or opened.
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

    /** A red packet ordered on the send page: unpaid until a pay service confirms it, which none here does. */
    static final class Packet {
        final String tradeNum;
        final long from;
        final long gid;
        final long liveId;
        final int toType;
        final long toUid;
        final long amount;
        final int count;
        final String wishing;

        Packet(String tradeNum, long from, long gid, long liveId, int toType, long toUid, long amount, int count,
                String wishing) {
            this.tradeNum = tradeNum;
            this.from = from;
            this.gid = gid;
            this.liveId = liveId;
            this.toType = toType;
            this.toUid = toUid;
            this.amount = amount;
            this.count = count;
            this.wishing = wishing;
        }
    }

    private final StubServer server;
    private final List<Message> messages = new ArrayList<>();
    private long nextSeq = 1;
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private long nextTrade = 1;

    ChatHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.socket.route(CHAT, this::chat);
        server.route("/msg/v2/get", true, this::pull);
        server.route("/web/luckeymoney/sendSingle.html", true, this::sendPage);
        server.route("/web/luckeymoney/order", true, this::order);
        server.route("/web/luckeymoney/openSingle.html", true, this::openPage);
        server.route("/web/livemoney/liveSend.html", true, this::sendPage);
        server.route("/web/livemoney/order", true, this::order);
        server.route("/web/livemoney/liveOpen.html", true, this::openPage);
        server.route("/web/livemoney/liveList.html", true, this::listPage);
    }

    // ---- red packet pages

    /**
     * The send form: amount (fen), count (a group's packet), wishing; it posts to the order beside
     * it (a live's packet, one packet, names its liveId).
     */
    private Object sendPage(Call call) {
        int toType = (int) call.num("toType", 0);
        String hidden = hidden("gid", call.str("gid", "0")) + hidden("toUid", call.str("toUid", "0"))
                + hidden("liveId", call.str("liveId", "0"))
                + hidden("toType", String.valueOf(toType)) + hidden("token", call.str("token", ""))
                + hidden("deviceId", call.str("deviceId", ""));
        String count = toType == 1 && !call.has("liveId")
                ? "<p>Packets (" + call.num("groupCount", 0) + " members) <input name=\"count\" value=\"1\"></p>"
                : hidden("count", "1");
        String order = call.path.substring(0, call.path.lastIndexOf('/')) + "/order";
        return html("Red packet", "<form action=\"" + order + "\" method=\"get\">" + hidden
                + "<p>Amount (fen) <input name=\"amount\"></p>" + count
                + "<p>Wishes <input name=\"wishing\" value=\"Best wishes\"></p>"
                + "<button type=\"submit\">Put money in</button></form>");
    }

    /**
     * Keeps an unpaid order and answers with a page that hands its pay request to the app
     * (qinjianluckywx://?wxKey= Base64 of the request's JSON).
     */
    private Object order(Call call) throws ApiError {
        long amount = call.num("amount", 0);
        int count = (int) call.num("count", 1);
        if (amount <= 0 || count <= 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "请输入金额");
        }
        String tradeNum = "T" + (nextTrade++);
        packets.put(tradeNum, new Packet(tradeNum, call.uid, call.num("gid", 0), call.num("liveId", 0), (int) call.num("toType", 0),
                call.num("toUid", 0), amount, count, call.str("wishing", "")));
        long now = System.currentTimeMillis() / 1000;
        String json = Json.write(Json.map("appid", "stub", "partnerid", "stub", "prepayid", tradeNum,
                "noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())), "timestamp", String.valueOf(now),
                "package", "Sign=WXPay", "sign", Integer.toHexString((tradeNum + now).hashCode())));
        String link = "qinjianluckywx://?wxKey=" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        return html("Red packet", "<p>Paying " + amount + " fen…</p><script>location.href='" + link + "';</script>");
    }

    /** A packet's page (a live's names it transNum): what it holds and that it was never paid, so nothing can be opened. */
    private Object openPage(Call call) {
        Packet p = packets.get(call.str("tradeNum", call.str("transNum", "")));
        if (p == null) {
            return html("Red packet", "<p>No such red packet.</p>");
        }
        return html("Red packet", "<p>" + unpaid(p) + "</p>");
    }

    /** The red packets put into a live, each unpaid. */
    private Object listPage(Call call) {
        StringBuilder list = new StringBuilder();
        for (Packet p : packets.values()) {
            if (p.liveId != 0 && p.liveId == call.num("liveId")) {
                list.append("<li>").append(unpaid(p)).append("</li>");
            }
        }
        return html("Red packets", list.length() == 0 ? "<p>No red packets in this live.</p>" : "<ul>" + list + "</ul>");
    }

    private static String unpaid(Packet p) {
        return escape(p.wishing) + ": " + p.amount + " fen in " + p.count + " packet(s): not paid, nothing to open.";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(value) + "\">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static StubServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new StubServer.Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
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
        StubServer.log("chat message " + seq + " (type " + d.get("type") + ") of uid " + uid + " to " + recipients);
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
