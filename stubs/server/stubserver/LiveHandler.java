package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Area "live" of the replacement server: a member readies a live in a group (init; an unstarted
 * one of theirs is reused), starts it (a news item of type 8 in the group and the notice 14001 to
 * the members, data = the LiveInfo JSON), ends it (14002, and t=51 {live_id, status 5 (end), stats}
 * to the room; switching voice barrage on or off sends the room t=51 with status 6 or 7); rooms and
 * the chest list lives by group. A watch start gives liveStatus as the app reads it: 1 ready,
 * 2 live, 4 playback. The video itself is outside this server (an RTMP
 * engine the app's stand-in plays): the addresses given are names of the live only.
 *
 * The room: /live/watch/start or a t=48 packet {live_id, status 1} puts a viewer in it, /live/watch
 * /end or {status 2} takes them out; the others in the room (host included) get t=49 (joined) or
 * t=50 (left) with the JyLiveUser {live_id, uid, nick_name, avatar, total_watchers}. A t=46 packet
 * {live_id, mtype, content, at} is barrage: mtype 1 text (an empty text is dropped), 2 likes
 * {count}, 5 voice {soundurl, soundlen} (only while the host allows voice); it is kept with its
 * offset (ms since the start) and pushed as t=47 {msgs:[JyLiveBrarrage]} to everyone else in the
 * room; /live/watch/danmuku gives the kept barrage from an offset.
 */
final class LiveHandler {

    static final int MESSAGE = 46;
    static final int BARRAGE = 47;
    static final int STATUS = 48;
    static final int JOINED = 49;
    static final int LEFT = 50;
    static final int ENDED = 51;
    static final int N_STARTED = 14001;
    static final int N_ENDED = 14002;

    static final int READY = 0;
    static final int LIVE = 1;
    static final int OVER = 2;

    /** What the app reads a watch start's liveStatus as (its WatchState by position). */
    static final int WATCH_READY = 1;
    static final int WATCH_LIVE = 2;
    static final int WATCH_PLAYBACK = 4;
    /** What the app reads the status of a t=51 push as (its LiveState by position). */
    static final int STATE_END = 5;
    static final int STATE_SOUND_ON = 6;
    static final int STATE_SOUND_OFF = 7;

    private static final int BARRAGE_PAGE = 50;
    private static final int LIST_PAGE = 20;

    static final class Live {
        final long id;
        final long gid;
        final long uid;
        int status = READY;
        String title = "";
        String cover = "";
        String coverSize = "";
        double longitude;
        double latitude;
        String address = "";
        long startTime;
        long endTime;
        long newsId;
        boolean voiceMsgEnabled = true;
        boolean deleted;
        long likes;
        final Set<Long> room = new LinkedHashSet<>();
        final Set<Long> watched = new LinkedHashSet<>();
        final List<Map<String, Object>> barrage = new ArrayList<>();

        Live(long id, long gid, long uid) {
            this.id = id;
            this.gid = gid;
            this.uid = uid;
        }
    }

    private final StubServer server;
    private final Map<Long, Live> lives = new LinkedHashMap<>();
    private long nextId = 1;

    LiveHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/live/host/init", true, this::init);
        server.route("/live/host/start", true, this::start);
        server.route("/live/host/end", true, this::end);
        server.route("/live/host/updateCover", true, this::updateCover);
        server.route("/live/host/switchVoiceMsg", true, this::switchVoice);
        server.route("/live/room/list", true, this::roomList);
        server.route("/live/chest/list", true, this::chestList);
        server.route("/live/watch/start", true, this::watchStart);
        server.route("/live/watch/end", true, this::watchEnd);
        server.route("/live/watch/danmuku", true, this::pullBarrage);
        server.route("/live/group/live", true, this::groupLive);
        server.route("/live/recommend/list", true, this::featured);
        server.route("/live/delete", true, this::delete);
        server.socket.route(MESSAGE, this::message);
        server.socket.route(STATUS, this::status);
    }

    // ---- for other areas

    /** The lives going on now, newest first. */
    List<Live> running() {
        List<Live> list = new ArrayList<>();
        for (Live l : lives.values()) {
            if (l.status == LIVE) {
                list.add(0, l);
            }
        }
        return list;
    }

    /** A live as LiveInfo2 (the world's lists) reads it. */
    Map<String, Object> featureJson(Live l) {
        Map<String, Object> json = infoJson(l);
        GroupHandler.Group g = server.groups.get(l.gid);
        json.put("liveStatus", l.status);
        json.put("groupName", g == null ? "" : g.name);
        json.put("address", l.address);
        json.put("longitude", l.longitude);
        json.put("latitude", l.latitude);
        json.put("newsId", l.newsId);
        return json;
    }

    // ---- the host

    private Object init(Call call) throws ApiError {
        long gid = call.num("gid");
        if (!server.groups.isMember(gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        Live live = null;
        for (Live l : lives.values()) {
            if (l.gid == gid && l.uid == call.uid && l.status == READY && !l.deleted) {
                live = l;
            }
        }
        if (live == null) {
            live = new Live(nextId++, gid, call.uid);
            lives.put(live.id, live);
        }
        return Json.map("liveId", live.id, "liveRtmpAddr", rtmp(live), "newsId", live.newsId,
                "shareUrl", shareUrl(live));
    }

    /** Starts a readied live: a news item of type 8 in its group and the notice 14001. */
    private Object start(Call call) throws ApiError {
        Live l = hosted(call);
        if (l.status != READY) {
            throw new ApiError(ApiError.BAD_REQUEST, "直播已开始或已结束");
        }
        l.title = call.str("title").trim();
        l.cover = call.str("cover");
        l.coverSize = call.str("coverSize");
        l.longitude = call.decimal("longitude");
        l.latitude = call.decimal("latitude");
        l.address = call.str("address");
        l.status = LIVE;
        l.startTime = System.currentTimeMillis();
        JsonObject cont = new JsonObject();
        JsonArray items = new JsonArray();
        items.add(Json.tree(newsItem(l)));
        cont.add("cont", items);
        l.newsId = server.feeds.addNews(l.gid, l.uid, cont).newsId;
        server.notice(others(l.gid, l.uid), N_STARTED, l.uid, l.gid, Json.write(infoJson(l)));
        return Json.map("newsId", l.newsId);
    }

    /** Ends a live: its news item says so, the room gets t=51 and the group the notice 14002. */
    private Object end(Call call) throws ApiError {
        Live l = hosted(call);
        if (l.status == OVER) {
            throw new ApiError(ApiError.BAD_REQUEST, "直播已结束");
        }
        boolean started = l.status == LIVE;
        l.status = OVER;
        l.endTime = System.currentTimeMillis();
        Map<String, Object> stats = stats(l);
        if (started) {
            FeedHandler.Feed f = server.feeds.find(l.newsId);
            if (f != null) {
                JsonArray items = new JsonArray();
                items.add(Json.tree(newsItem(l)));
                f.cont.add("cont", items);
            }
            for (long uid : l.room) {
                server.socket.push(uid, SocketHub.frame(ENDED, 0, "", uid, 0,
                        Json.map("live_id", l.id, "status", STATE_END, "stats", stats)));
            }
            server.notice(others(l.gid, l.uid), N_ENDED, l.uid, l.gid, Json.write(infoJson(l)));
        }
        l.room.clear();
        Map<String, Object> d = Json.map("liveId", l.id, "liveCommentCount", comments(l));
        d.putAll(stats);
        return d;
    }

    private Object updateCover(Call call) throws ApiError {
        Live l = hosted(call);
        l.cover = call.str("cover");
        l.coverSize = call.str("coverSize");
        return null;
    }

    private Object switchVoice(Call call) throws ApiError {
        Live l = hosted(call);
        l.voiceMsgEnabled = Boolean.parseBoolean(call.str("enabled")) || "1".equals(call.str("enabled"));
        for (long uid : l.room) {
            server.socket.push(uid, SocketHub.frame(ENDED, 0, "", uid, 0, Json.map("live_id", l.id,
                    "status", l.voiceMsgEnabled ? STATE_SOUND_ON : STATE_SOUND_OFF, "stats", stats(l))));
        }
        return null;
    }

    /** The host, the group's owner or an admin deletes an ended live from the chest. */
    private Object delete(Call call) throws ApiError {
        Live l = live(call.num("liveId"));
        if (l.uid != call.uid && !manages(l.gid, call.uid)) {
            throw new ApiError(ApiError.FORBIDDEN, "没有权限删除");
        }
        if (l.status == LIVE) {
            throw new ApiError(ApiError.BAD_REQUEST, "直播进行中");
        }
        l.deleted = true;
        return null;
    }

    // ---- lists

    /** d.live: the lives going on in group gid. */
    private Object roomList(Call call) throws ApiError {
        long gid = member(call);
        List<Object> live = new ArrayList<>();
        for (Live l : running()) {
            if (l.gid == gid) {
                live.add(infoJson(l));
            }
        }
        return Json.map("live", live);
    }

    /** d={live, playback}: the group's lives going on and those ended (not deleted), newest first. */
    private Object chestList(Call call) throws ApiError {
        long gid = member(call);
        List<Object> live = new ArrayList<>();
        List<Object> playback = new ArrayList<>();
        List<Live> all = new ArrayList<>(lives.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Live l = all.get(i);
            if (l.gid != gid || l.deleted) {
                continue;
            }
            if (l.status == LIVE) {
                live.add(infoJson(l));
            } else if (l.status == OVER && l.startTime > 0) {
                playback.add(infoJson(l));
            }
        }
        return Json.map("live", live, "playback", playback);
    }

    /** The newest live going on in a group of the caller; {} when there is none. */
    private Object groupLive(Call call) {
        for (Live l : running()) {
            if (server.groups.isMember(l.gid, call.uid)) {
                return infoJson(l);
            }
        }
        return null;
    }

    /** d={liveTotal, liveList}: the lives going on, newest first, started before time (0: newest). */
    private Object featured(Call call) {
        long time = call.num("time");
        List<Live> running = running();
        List<Object> list = new ArrayList<>();
        for (Live l : running) {
            if ((time <= 0 || l.startTime < time) && list.size() < LIST_PAGE) {
                list.add(featureJson(l));
            }
        }
        return Json.map("liveTotal", running.size(), "liveList", list);
    }

    // ---- viewers

    private Object watchStart(Call call) throws ApiError {
        Live l = live(call.num("liveId"));
        if (l.status == READY) {
            throw new ApiError(ApiError.BAD_REQUEST, "直播尚未开始");
        }
        if (l.status == LIVE) {
            enter(l, call.uid);
        }
        List<Object> viewers = new ArrayList<>();
        for (long uid : l.room) {
            viewers.add(userJson(l, uid));
        }
        int watchStatus = l.status == LIVE ? WATCH_LIVE : l.status == OVER ? WATCH_PLAYBACK : WATCH_READY;
        Map<String, Object> d = Json.map("liveId", l.id, "liveStatus", watchStatus, "watchRtmpAddr", rtmp(l),
                "playbackRtmpAddr", l.status == OVER ? rtmp(l) + "/playback" : "", "liveLikeCount", l.likes,
                "liveWatchCount", l.watched.size(), "avatar", server.users.avatar(l.uid),
                "nick", server.users.name(l.uid), "uid", l.uid, "shareUrl", shareUrl(l), "title", l.title,
                "voiceMsgEnabled", l.voiceMsgEnabled, "newsId", l.newsId, "liveWatchUser", viewers,
                "liveLucky", new ArrayList<Object>());
        return d;
    }

    private Object watchEnd(Call call) throws ApiError {
        Live l = live(call.num("liveId"));
        leave(l, call.uid);
        return stats(l);
    }

    /** d={count, partial, msgs}: the barrage from offset "start" on, at most a page of it. */
    private Object pullBarrage(Call call) throws ApiError {
        Live l = live(call.num("liveId"));
        long start = call.num("start");
        List<Object> msgs = new ArrayList<>();
        int after = 0;
        for (Map<String, Object> b : l.barrage) {
            if ((long) b.get("offset") >= start) {
                after++;
                if (msgs.size() < BARRAGE_PAGE) {
                    msgs.add(b);
                }
            }
        }
        return Json.map("count", l.barrage.size(), "partial", after > msgs.size(), "msgs", msgs);
    }

    private void enter(Live l, long uid) {
        if (uid == l.uid || !l.room.add(uid)) {
            return;
        }
        l.watched.add(uid);
        Map<String, Object> user = userJson(l, uid);
        for (long to : audience(l)) {
            if (to != uid) {
                server.socket.push(to, SocketHub.frame(JOINED, 0, "", to, 0, user));
            }
        }
    }

    private void leave(Live l, long uid) {
        if (!l.room.remove(uid)) {
            return;
        }
        Map<String, Object> user = userJson(l, uid);
        for (long to : audience(l)) {
            server.socket.push(to, SocketHub.frame(LEFT, 0, "", to, 0, user));
        }
    }

    // ---- socket packets

    /** t=48 {live_id, status}: 1 enters the room of a live going on, 2 leaves it. */
    private void status(long uid, long rid, JsonObject d, SocketHub.Reply reply) {
        Live l = lives.get(number(d, "live_id"));
        if (l == null || l.deleted) {
            return;
        }
        int status = (int) number(d, "status");
        if (status == 1 && l.status == LIVE) {
            enter(l, uid);
        } else if (status == 2) {
            leave(l, uid);
        }
    }

    /** t=46 barrage from someone in the room (or the host): kept and pushed to the others. */
    private void message(long uid, long rid, JsonObject d, SocketHub.Reply reply) {
        Live l = lives.get(number(d, "live_id"));
        if (l == null || l.status != LIVE || (uid != l.uid && !l.room.contains(uid))) {
            return;
        }
        int mtype = (int) number(d, "mtype");
        JsonElement content = d.get("content");
        Map<String, Object> b = Json.map("nick_name", server.users.name(uid), "uid", uid, "live_id", l.id,
                "timestamp", System.currentTimeMillis(), "mtype", mtype,
                "offset", System.currentTimeMillis() - l.startTime, "avatar", server.users.avatar(uid));
        if (mtype == 1) {
            String text = content == null || content.isJsonNull() ? "" : content.getAsString();
            if (text.trim().isEmpty()) {
                return;
            }
            b.put("content", text);
            b.put("at", number(d, "at"));
        } else if (mtype == 2) {
            long count = content != null && content.isJsonObject() ? number(content.getAsJsonObject(), "count") : 0;
            if (count <= 0) {
                return;
            }
            l.likes += count;
            b.put("content", Json.write(Json.map("count", count, "total", l.likes)));
        } else if (mtype == 5) {
            if (!l.voiceMsgEnabled || content == null || !content.isJsonObject()) {
                return;
            }
            JsonObject voice = content.getAsJsonObject();
            b.put("content", Json.write(Json.map("soundurl", voice.has("soundurl") ? voice.get("soundurl").getAsString() : "",
                    "sounrlen", number(voice, "soundlen"))));
        } else {
            return;
        }
        l.barrage.add(b);
        Map<String, Object> push = Json.map("msgs", java.util.Collections.singletonList(b));
        for (long to : audience(l)) {
            if (to != uid) {
                server.socket.push(to, SocketHub.frame(BARRAGE, 0, "", to, 0, push));
            }
        }
    }

    // ---- helpers

    /** The room with its host. */
    private List<Long> audience(Live l) {
        List<Long> list = new ArrayList<>(l.room);
        list.add(l.uid);
        return list;
    }

    private Map<String, Object> infoJson(Live l) {
        return Json.map("liveId", l.id, "uid", l.uid, "gid", l.gid, "nick", server.users.name(l.uid),
                "avatar", server.users.avatar(l.uid), "title", l.title, "cover", l.cover, "coverSize", l.coverSize,
                "liveWatchCount", l.watched.size(), "likeCount", l.likes, "liveStartTime", l.startTime,
                "liveEndTime", l.endTime);
    }

    /** The item of the live's news (LiveEntity). */
    private Map<String, Object> newsItem(Live l) {
        return Json.map("type", 8, "live_id", l.id, "live_status", l.status, "cover", l.cover, "size", l.coverSize,
                "title", l.title, "liveWatchCount", l.watched.size(),
                "live_time", (l.endTime > 0 ? l.endTime : System.currentTimeMillis()) - l.startTime);
    }

    private Map<String, Object> userJson(Live l, long uid) {
        return Json.map("live_id", l.id, "uid", uid, "nick_name", server.users.name(uid),
                "avatar", server.users.avatar(uid), "total_watchers", l.room.size());
    }

    /** JyLiveEnd: likes, length, viewers; no red packets here, so the money is all 0. */
    private Map<String, Object> stats(Live l) {
        long end = l.endTime > 0 ? l.endTime : System.currentTimeMillis();
        return Json.map("liveLikeCount", l.likes, "liveTime", l.startTime > 0 ? end - l.startTime : 0,
                "liveWatchCount", l.watched.size(), "reward", 0, "send", 0, "balance", 0, "grab", 0);
    }

    private static int comments(Live l) {
        int n = 0;
        for (Map<String, Object> b : l.barrage) {
            if (!Integer.valueOf(2).equals(b.get("mtype"))) {
                n++;
            }
        }
        return n;
    }

    private String rtmp(Live l) {
        return "rtmp://127.0.0.1/live/" + l.id;
    }

    private String shareUrl(Live l) {
        return server.base + "/share/live?liveId=" + l.id;
    }

    private Live hosted(Call call) throws ApiError {
        Live l = live(call.num("liveId"));
        if (l.uid != call.uid) {
            throw new ApiError(ApiError.FORBIDDEN, "不是你的直播");
        }
        return l;
    }

    private Live live(long id) throws ApiError {
        Live l = lives.get(id);
        if (l == null || l.deleted) {
            throw new ApiError(ApiError.NOT_FOUND, "直播不存在");
        }
        return l;
    }

    private long member(Call call) throws ApiError {
        long gid = call.num("gid");
        if (!server.groups.isMember(gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        return gid;
    }

    private boolean manages(long gid, long uid) {
        GroupHandler.Group g = server.groups.get(gid);
        GroupHandler.Member m = g == null ? null : g.members.get(uid);
        return m != null && m.status == GroupHandler.IN && m.master != 0;
    }

    private List<Long> others(long gid, long uid) {
        List<Long> list = server.groups.memberUids(gid);
        list.remove(uid);
        return list;
    }

    private static long number(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
