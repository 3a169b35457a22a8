package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Area "friends" of the replacement server: a user asks another to be friends (by uid, optionally
 * through a group they share, or by mobile), the other confirms or refuses, either removes the
 * other. Status per asked user: 0 no such user, 1 asked (waiting), 3 friends (the other had asked
 * first, or already friends). The asked user gets the notice 13001; the asker, once friends, 13002.
 * /friend/list gives the caller's relations changed after lastAccessTime: status 3 friends, 0 gone.
 */
final class FriendHandler {

    static final int NONE = 0;
    static final int ASKED = 1;
    static final int REFUSED = 2;
    static final int FRIENDS = 3;
    static final int N_INVITE = 13001;
    static final int N_FRIEND = 13002;

    /** One direction of a relation: uid's view of toUid. */
    static final class Relation {
        final long uid;
        final long toUid;
        int status;
        long gid;
        long updateTime;

        Relation(long uid, long toUid) {
            this.uid = uid;
            this.toUid = toUid;
        }
    }

    private final StubServer server;
    private final List<Relation> relations = new ArrayList<>();
    private long clock;

    FriendHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/friend/addBatch", true, this::addBatch);
        server.route("/friend/add/mobile", true, this::addByMobile);
        server.route("/friend/confirm", true, this::confirm);
        server.route("/friend/remove", true, this::remove);
        server.route("/friend/list", true, this::list);
        server.route("/friend/findUserInvites", true, this::invites);
    }

    /** d.status: per toUid (in the order sent) 0, 1 or 3. */
    private Object addBatch(Call call) {
        List<Object> status = new ArrayList<>();
        for (long to : call.longs("toUid")) {
            status.add(ask(call.uid, to, call.num("gid")));
        }
        return Json.map("status", status);
    }

    /** d.status: per mobile (in the order sent) 0, 1 or 3. */
    private Object addByMobile(Call call) {
        UserHandler.User me = server.users.get(call.uid);
        List<String> mobiles = call.strings(call.has("mobile") ? "mobile" : "mobiles");
        List<Object> status = new ArrayList<>();
        for (String mobile : mobiles) {
            UserHandler.User u = server.users.byMobile(me.countryCode, mobile.replace(" ", ""));
            status.add(u == null ? NONE : ask(call.uid, u.uid, 0));
        }
        return Json.map("status", status);
    }

    private int ask(long from, long to, long gid) {
        if (to == from || server.users.get(to) == null) {
            return NONE;
        }
        Relation mine = relation(from, to);
        Relation theirs = relation(to, from);
        if (mine.status == FRIENDS) {
            return FRIENDS;
        }
        long now = tick();
        if (theirs.status == ASKED) {
            befriend(mine, theirs, now);
            server.notice(Collections.singletonList(to), N_FRIEND, from, 0, "");
            return FRIENDS;
        }
        mine.status = ASKED;
        mine.gid = gid;
        mine.updateTime = now;
        server.notice(Collections.singletonList(to), N_INVITE, from, gid, "");
        return ASKED;
    }

    /** Answers the request of toUid: confirm 1 makes friends, anything else refuses. */
    private Object confirm(Call call) throws ApiError {
        long asker = call.num("toUid");
        Relation theirs = relation(asker, call.uid);
        if (theirs.status != ASKED) {
            throw new ApiError(ApiError.NOT_FOUND, "好友请求不存在");
        }
        long now = tick();
        if (call.integer("confirm") == 1) {
            befriend(relation(call.uid, asker), theirs, now);
            server.notice(Collections.singletonList(asker), N_FRIEND, call.uid, 0, "");
        } else {
            theirs.status = REFUSED;
            theirs.updateTime = now;
        }
        return null;
    }

    private Object remove(Call call) throws ApiError {
        long other = call.num("toUid");
        Relation mine = relation(call.uid, other);
        if (mine.status != FRIENDS) {
            throw new ApiError(ApiError.NOT_FOUND, "对方不是你的好友");
        }
        long now = tick();
        Relation theirs = relation(other, call.uid);
        mine.status = NONE;
        mine.updateTime = now;
        theirs.status = NONE;
        theirs.updateTime = now;
        return null;
    }

    /** d={lastAccessTime, data:[{uid, toUid, status, gid}]}: the caller's friends, or changes since. */
    private Object list(Call call) {
        long since = call.num("lastAccessTime");
        List<Object> data = new ArrayList<>();
        for (Relation r : relations) {
            boolean changed = since > 0 ? r.updateTime > since && (r.status == FRIENDS || r.status == NONE)
                    : r.status == FRIENDS;
            if (r.uid == call.uid && changed) {
                data.add(Json.map("uid", r.uid, "toUid", r.toUid, "status", r.status, "gid", r.gid));
            }
        }
        return Json.map("lastAccessTime", Math.max(clock, since), "data", data);
    }

    /** d.friendInvites: the requests waiting for the caller, as GroupItem rows. */
    private Object invites(Call call) {
        List<Object> list = new ArrayList<>();
        for (Relation r : relations) {
            if (r.toUid == call.uid && r.status == ASKED) {
                GroupHandler.Group g = server.groups.get(r.gid);
                list.add(Json.map("gid", r.gid, "uid", r.uid, "toUid", r.toUid, "status", 0,
                        "groupName", g == null ? "" : g.name, "inviteUserName", server.users.name(r.uid),
                        "avatar", server.users.avatar(r.uid), "avatarType", 0, "createDt", r.updateTime,
                        "updateDt", r.updateTime, "updateTime", r.updateTime));
            }
        }
        return Json.map("friendInvites", list);
    }

    /** The users the given one is friends with. */
    java.util.Set<Long> friendsOf(long uid) {
        java.util.Set<Long> uids = new java.util.LinkedHashSet<>();
        for (Relation r : relations) {
            if (r.uid == uid && r.status == FRIENDS) {
                uids.add(r.toUid);
            }
        }
        return uids;
    }

    private void befriend(Relation a, Relation b, long now) {
        a.status = FRIENDS;
        a.updateTime = now;
        b.status = FRIENDS;
        b.updateTime = now;
        if (a.gid == 0) {
            a.gid = b.gid;
        }
    }

    private Relation relation(long uid, long toUid) {
        for (Relation r : relations) {
            if (r.uid == uid && r.toUid == toUid) {
                return r;
            }
        }
        Relation r = new Relation(uid, toUid);
        relations.add(r);
        return r;
    }

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }
}
