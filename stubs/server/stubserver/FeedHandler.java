package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Area "feeds and topics" of the replacement server: a group's news (publish, pull newest and
 * older, detail, a member's news, delete, top), comments and praise, unread counts, and moments
 * (a user's own news, seen by the users sharing a group with them). A news item is the Moment JSON
 * the app reads: its "cont" is the published {"cont":[items]} text with the latest comments added.
 * Topics are left to the feeds area's own issue.
 */
final class FeedHandler {

    /** Comments carried inside a news item's "cont" in lists. */
    private static final int LIST_COMMENTS = 20;

    static final class Feed {
        final long newsId;
        final long gid;
        final long uid;
        final boolean moment;
        JsonObject cont;
        String address = "";
        double longitude;
        double latitude;
        String atUids = "";
        final long insertTime;
        boolean deleted;
        int up;
        final List<Comment> comments = new ArrayList<>();
        final Map<Long, Long> praises = new LinkedHashMap<>();

        Feed(long newsId, long gid, long uid, boolean moment, long now) {
            this.newsId = newsId;
            this.gid = gid;
            this.uid = uid;
            this.moment = moment;
            this.insertTime = now;
        }

        long praiseCount() {
            long n = 0;
            for (long c : praises.values()) {
                n += c;
            }
            return n;
        }
    }

    static final class Comment {
        final long id;
        final long uid;
        final int type;
        final String cont;
        final long replyUid;
        final String imgSize;
        final String atUids;
        final long time;
        boolean deleted;

        Comment(long id, long uid, int type, String cont, long replyUid, String imgSize, String atUids, long time) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.cont = cont;
            this.replyUid = replyUid;
            this.imgSize = imgSize;
            this.atUids = atUids;
            this.time = time;
        }
    }

    private final StubServer server;
    private final List<Feed> feeds = new ArrayList<>();
    private long nextNewsId = 1;
    private long nextCommentId = 1;
    private long clock;

    FeedHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/feed/news/add", true, this::publish);
        server.route("/feed/news/pull", true, call -> pull(call, false));
        server.route("/feed/news/getPrev", true, call -> pull(call, true));
        server.route("/feed/news/detail", true, call -> detail(call, call.num("news_id")));
        server.route("/feed/news/userpull", true, this::userPull);
        server.route("/feed/news/delete", true, call -> delete(call, call.num("news_id")));
        server.route("/feed/news/up", true, this::up);
        server.route("/feed/comment/add", true, call -> comment(call, call.num("news_id"), call.str("cont"),
                call.num("reply_uid"), call.str("img_size"), call.str("at_uids")));
        server.route("/feed/comment/delete", true, call -> deleteComment(call, call.num("comment_id")));
        server.route("/feed/praise/add", true, call -> praise(call, call.num("news_id"), call.num("praise_nums", 1)));
        server.route("/feed/unread", true, this::unread);
        server.route("/feed/moment/add", true, this::publishMoment);
        server.route("/feed/moment/list", true, this::moments);
        server.route("/feed/moment/detail", true, call -> detail(call, call.num("momentId")));
        server.route("/feed/moment/delete", true, call -> delete(call, call.num("momentId")));
        server.route("/feed/moment/comment/add", true, call -> comment(call, call.num("momentId"), call.str("cont"),
                call.num("replyUid"), "", call.str("atUids")));
        server.route("/feed/moment/comment/delete", true, call -> deleteComment(call, call.num("commentId")));
        server.route("/feed/moment/praise/add", true, call -> praise(call, call.num("momentId"), call.num("nums", 1)));
    }

    // ---- news of a group

    private Object publish(Call call) throws ApiError {
        long gid = call.num("gid");
        if (!server.groups.isMember(gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        Feed f = newFeed(call, gid, false, call.str("news_json"));
        f.atUids = call.str("at_uids");
        return published(f, call.uid);
    }

    private Object publishMoment(Call call) throws ApiError {
        Feed f = newFeed(call, 0, true, call.str("cont"));
        f.atUids = call.str("atUids");
        return published(f, call.uid);
    }

    private Feed newFeed(Call call, long gid, boolean moment, String json) throws ApiError {
        JsonObject cont = Json.object(json);
        if (cont == null || !cont.has("cont") || !cont.get("cont").isJsonArray()) {
            throw new ApiError(ApiError.BAD_REQUEST, "内容格式错误");
        }
        Feed f = new Feed(nextNewsId++, gid, call.uid, moment, tick());
        f.cont = cont;
        f.address = call.str("address");
        f.longitude = call.decimal("longitude");
        f.latitude = call.decimal("latitude");
        feeds.add(f);
        return f;
    }

    private Object published(Feed f, long viewer) {
        return Json.map("gid", f.gid, "news_id", f.newsId, "insert_time", f.insertTime, "res", feedJson(f, viewer),
                "res_list", new Object[]{Json.map("gid", f.gid, "news_id", f.newsId, "insert_time", f.insertTime)});
    }

    /** Newest first: after "time" (pull) or before it (getPrev), at most "size". */
    private Object pull(Call call, boolean older) throws ApiError {
        long gid = call.num("gid");
        GroupHandler.Group g = server.groups.get(gid);
        if (g == null) {
            throw new ApiError(ApiError.GROUP_GONE, "该群不存在或已解散");
        }
        long time = call.num("time");
        int size = (int) call.num("size", 20);
        List<Object> res = new ArrayList<>();
        List<Object> top = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && res.size() < size; i--) {
            Feed f = feeds.get(i);
            if (f.gid != gid || f.moment || f.deleted) {
                continue;
            }
            if (older ? f.insertTime < time : (time <= 0 || f.insertTime > time)) {
                res.add(feedJson(f, call.uid));
            }
        }
        if (older) {
            return Json.map("gid", gid, "res", res);
        }
        for (Feed f : feeds) {
            if (f.gid == gid && !f.moment && !f.deleted && f.up == 1) {
                top.add(feedJson(f, call.uid));
            }
        }
        return Json.map("gid", gid, "follow", false, "follow_num", 0,
                "member_num", server.groups.memberUids(gid).size(),
                "invite", server.groups.isMember(gid, call.uid) ? 1 : 0, "description", g.description,
                "group_name", g.name, "group_avatar", g.avatar, "group_cover", g.cover,
                "public_discuss", g.publicDiscuss == 1, "res", res, "top", top);
    }

    /** One user's news in a group, newest first, before "time" (0: from the newest). */
    private Object userPull(Call call) {
        long gid = call.num("gid");
        long touid = call.num("touid");
        long time = call.num("time");
        int size = (int) call.num("size", 20);
        List<Object> res = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && res.size() < size; i--) {
            Feed f = feeds.get(i);
            if (f.gid == gid && f.uid == touid && !f.moment && !f.deleted && (time <= 0 || f.insertTime < time)) {
                res.add(feedJson(f, call.uid));
            }
        }
        GroupHandler.Group g = server.groups.get(gid);
        return Json.map("gid", gid, "public_discuss", g != null && g.publicDiscuss == 1, "res", res);
    }

    /** d = {gid, group_name, public_discuss, res: the item, comments, praises}. */
    private Object detail(Call call, long newsId) throws ApiError {
        Feed f = feed(newsId);
        GroupHandler.Group g = server.groups.get(f.gid);
        List<Object> comments = new ArrayList<>();
        for (Comment c : f.comments) {
            if (!c.deleted) {
                comments.add(commentJson(c));
            }
        }
        List<Object> praises = new ArrayList<>();
        for (Map.Entry<Long, Long> p : f.praises.entrySet()) {
            praises.add(Json.map("uid", p.getKey(), "praise_nums", p.getValue(), "nick", server.users.name(p.getKey()),
                    "avatar", server.users.avatar(p.getKey())));
        }
        return Json.map("gid", f.gid, "group_name", g == null ? "" : g.name,
                "public_discuss", g != null && g.publicDiscuss == 1, "res", feedJson(f, call.uid),
                "comments", comments, "praises", praises);
    }

    private Object delete(Call call, long newsId) throws ApiError {
        Feed f = feed(newsId);
        if (f.uid != call.uid && !manages(f.gid, call.uid)) {
            throw new ApiError(ApiError.FORBIDDEN, "没有权限删除");
        }
        f.deleted = true;
        return Json.map("news_id", f.newsId);
    }

    /** type 1 puts the item on top of its group, 0 takes it off (owner and admins). */
    private Object up(Call call) throws ApiError {
        Feed f = feed(call.num("news_id"));
        if (!manages(f.gid, call.uid)) {
            throw new ApiError(ApiError.FORBIDDEN, "仅群主或管理员可置顶");
        }
        f.up = call.integer("type") == 1 ? 1 : 0;
        return null;
    }

    // ---- comments and praise

    private Object comment(Call call, long newsId, String cont, long replyUid, String imgSize, String atUids)
            throws ApiError {
        Feed f = feed(newsId);
        Comment c = new Comment(nextCommentId++, call.uid, call.integer("type"), cont, replyUid, imgSize, atUids, tick());
        f.comments.add(c);
        return Json.map("comment_id", c.id, "create_time", c.time, "comment", Json.map("id", c.id, "createTime", c.time));
    }

    private Object deleteComment(Call call, long commentId) throws ApiError {
        for (Feed f : feeds) {
            for (Comment c : f.comments) {
                if (c.id == commentId) {
                    if (c.uid != call.uid && f.uid != call.uid && !manages(f.gid, call.uid)) {
                        throw new ApiError(ApiError.FORBIDDEN, "没有权限删除");
                    }
                    c.deleted = true;
                    return null;
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
    }

    private Object praise(Call call, long newsId, long nums) throws ApiError {
        Feed f = feed(newsId);
        Long had = f.praises.get(call.uid);
        f.praises.put(call.uid, (had == null ? 0 : had) + Math.max(nums, 1));
        return Json.map("praise_nums", f.praiseCount(), "count", f.praiseCount());
    }

    /**
     * gid and time are lists of the same length: per group, news_count is the news by others after
     * the time, notify_count the comments and praise by others on the caller's news after it.
     */
    private Object unread(Call call) {
        List<Long> gids = call.longs("gid");
        List<Long> times = call.longs("time");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < gids.size(); i++) {
            long gid = gids.get(i);
            long since = i < times.size() ? times.get(i) : 0;
            int news = 0;
            int notify = 0;
            long updated = 0;
            for (Feed f : feeds) {
                if (f.gid != gid || f.moment || f.deleted) {
                    continue;
                }
                updated = Math.max(updated, f.insertTime);
                if (f.uid != call.uid && f.insertTime > since) {
                    news++;
                }
                if (f.uid == call.uid) {
                    for (Comment c : f.comments) {
                        if (c.uid != call.uid && !c.deleted && c.time > since) {
                            notify++;
                        }
                    }
                }
            }
            list.add(Json.map("gid", gid, "news_count", news, "notify_count", notify, "updateTime", updated));
        }
        return Json.map("list", list, "featured_hash", "");
    }

    // ---- moments

    /** Moments of the caller and the users sharing a group with them, newest first, before "time". */
    private Object moments(Call call) {
        long time = call.num("time");
        int size = (int) call.num("size", 20);
        Set<Long> seen = server.groups.contactsOf(call.uid);
        seen.add(call.uid);
        List<Object> res = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && res.size() < size; i--) {
            Feed f = feeds.get(i);
            if (f.moment && !f.deleted && seen.contains(f.uid) && (time <= 0 || f.insertTime < time)) {
                res.add(feedJson(f, call.uid));
            }
        }
        return Json.map("gid", 0, "res", res);
    }

    // ---- helpers

    private Map<String, Object> feedJson(Feed f, long viewer) {
        JsonObject cont = f.cont.deepCopy();
        JsonArray comments = new JsonArray();
        int count = 0;
        boolean commented = false;
        for (Comment c : f.comments) {
            if (!c.deleted) {
                count++;
                commented |= c.uid == viewer;
            }
        }
        int skip = Math.max(0, count - LIST_COMMENTS);
        for (Comment c : f.comments) {
            if (!c.deleted && skip-- <= 0) {
                comments.add(Json.tree(commentJson(c)));
            }
        }
        cont.add("comments", comments);
        GroupHandler.Group g = server.groups.get(f.gid);
        return Json.map("news_id", f.newsId, "gid", f.gid, "uid", f.uid, "nick", server.users.name(f.uid),
                "avatar", server.users.avatar(f.uid), "cont", cont.toString(), "comment_nums", count,
                "praise_nums", f.praiseCount(), "is_comment", commented ? 1 : 0,
                "is_praise", f.praises.containsKey(viewer) ? 1 : 0, "insert_time", f.insertTime,
                "is_del", f.deleted ? 1 : 0, "address", f.address, "longitude", f.longitude,
                "latitude", f.latitude, "at_uids", f.atUids, "group_name", g == null ? "" : g.name,
                "group_cover", g == null ? "" : g.cover, "public_discuss", g == null ? 0 : g.publicDiscuss,
                "up_status", f.up);
    }

    private Map<String, Object> commentJson(Comment c) {
        return Json.map("id", c.id, "type", c.type, "uid", c.uid, "nick", server.users.name(c.uid),
                "avatar", server.users.avatar(c.uid), "cont", c.cont, "reply_uid", c.replyUid,
                "reply_nick", server.users.name(c.replyUid), "at_uids", c.atUids, "img_size", c.imgSize,
                "time", c.time);
    }

    private Feed feed(long newsId) throws ApiError {
        for (Feed f : feeds) {
            if (f.newsId == newsId) {
                if (f.deleted) {
                    break;
                }
                return f;
            }
        }
        throw new ApiError(ApiError.FEED_DELETED, "该内容已被删除");
    }

    private boolean manages(long gid, long uid) {
        GroupHandler.Group g = server.groups.get(gid);
        GroupHandler.Member m = g == null ? null : g.members.get(uid);
        return m != null && m.status == GroupHandler.IN && m.master != 0;
    }

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }
}
