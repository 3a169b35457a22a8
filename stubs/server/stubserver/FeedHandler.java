package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Area "feeds and topics" of the replacement server: a group's news (publish to one or several
 * groups, pull newest and older, detail, a member's news, delete, top, share inside and outside,
 * report), comments and praise, unread counts, moments (a user's own news, seen by the users
 * sharing a group with them), topics and the schedules of a month. A news item is the Moment JSON
 * the app reads: its "cont" is the published {"cont":[items]} text with the latest comments added.
 * Topics are set by the server's operator (no endpoint of the app makes one: {@link #addTopic});
 * the topic of today is the newest whose date has come; members post to it with /feed/topic/add
 * and everyone reads its posts. /feed/moment/unread counts the comments on the caller's moments
 * that are newer than the comment notices the caller last fetched. A schedule is a news item whose "cont" holds an item with
 * "start_time" (and "title", "date_list"); /feed/schedule/findByMonth lists those of a month.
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
        long topicId;
        long shareFromGid;
        long shareSourceGid;
        long shareSourceNewsId;
        long shareTime;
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

    /** A topic the server's operator set: posts carry its id. */
    static final class Topic {
        final long id;
        final String name;
        final String pic;
        final long date;

        Topic(long id, String name, String pic, long date) {
            this.id = id;
            this.name = name;
            this.pic = pic;
            this.date = date;
        }
    }

    /** A report of a news item, a user or a live, kept for the operator. */
    static final class Report {
        final long by;
        final long newsId;
        final long gid;
        final long userId;
        final long liveId;
        final int type;
        final String cont;

        Report(long by, long newsId, long gid, long userId, long liveId, int type, String cont) {
            this.by = by;
            this.newsId = newsId;
            this.gid = gid;
            this.userId = userId;
            this.liveId = liveId;
            this.type = type;
            this.cont = cont;
        }
    }

    private static final int TOPIC_PAGE = 20;

    private final StubServer server;
    private final List<Feed> feeds = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    /** Per user: the time of the newest comment notice they have fetched the list of notices up to. */
    private final Map<Long, Long> noticesRead = new java.util.HashMap<>();
    private long nextNewsId = 1;
    private long nextTopicId = 1;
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
        server.route("/feed/comment/messages", true, this::commentNotices);
        server.route("/feed/moment/add", true, this::publishMoment);
        server.route("/feed/moment/list", true, this::moments);
        server.route("/feed/moment/detail", true, call -> detail(call, call.num("momentId")));
        server.route("/feed/moment/delete", true, call -> delete(call, call.num("momentId")));
        server.route("/feed/moment/comment/add", true, call -> comment(call, call.num("momentId"), call.str("cont"),
                call.num("replyUid"), "", call.str("atUids")));
        server.route("/feed/moment/comment/delete", true, call -> deleteComment(call, call.num("commentId")));
        server.route("/feed/moment/praise/add", true, call -> praise(call, call.num("momentId"), call.num("nums", 1)));
        server.route("/feed/moment/unread", true, this::momentUnread);
        server.route("/feed/news/share", true, this::share);
        server.route("/feed/news/shareOut", true, this::shareOut);
        server.route("/feed/report", true, this::report);
        server.route("/feed/topic/today", true, this::topicToday);
        server.route("/feed/topic/history", true, this::topicHistory);
        server.route("/feed/topic/list", true, this::topicList);
        server.route("/feed/topic/detail", true, call -> detail(call, call.num("newsId")));
        server.route("/feed/topic/add", true, this::publishTopic);
        server.route("/feed/topic/delete", true, call -> delete(call, call.num("newsId")));
        server.route("/feed/schedule/findByMonth", true, this::schedulesOfMonth);
        server.route("/stub/topic", false, call -> topicJson(addTopic(call.str("name"), call.str("pic"),
                call.num("date", System.currentTimeMillis()))));
    }

    // ---- news of a group

    /** "gid" names one group or several ("1,2"): one news item each; moment=1 also makes a moment. */
    private Object publish(Call call) throws ApiError {
        List<Long> gids = call.longs("gid");
        if (gids.isEmpty()) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        for (long gid : gids) {
            if (!server.groups.isMember(gid, call.uid)) {
                throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
            }
        }
        List<Feed> made = new ArrayList<>();
        for (long gid : gids) {
            Feed f = newFeed(call, gid, false, call.str("news_json"));
            f.atUids = call.str("at_uids");
            made.add(f);
        }
        if ("1".equals(call.str("moment"))) {
            newFeed(call, 0, true, call.str("news_json")).atUids = call.str("at_uids");
        }
        return published(made, call.uid);
    }

    private Object publishMoment(Call call) throws ApiError {
        Feed f = newFeed(call, 0, true, call.str("cont"));
        f.atUids = call.str("atUids");
        return published(java.util.Collections.singletonList(f), call.uid);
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

    private Object published(List<Feed> made, long viewer) {
        Feed f = made.get(0);
        List<Object> resList = new ArrayList<>();
        for (Feed m : made) {
            resList.add(Json.map("gid", m.gid, "news_id", m.newsId, "insert_time", m.insertTime));
        }
        return Json.map("gid", f.gid, "news_id", f.newsId, "insert_time", f.insertTime, "res", feedJson(f, viewer),
                "res_list", resList);
    }

    /** A news item another area makes (an album's new photos, a live): cont is its {"cont":[items]}. */
    Feed addNews(long gid, long uid, JsonObject cont) {
        Feed f = new Feed(nextNewsId++, gid, uid, false, tick());
        f.cont = cont;
        feeds.add(f);
        return f;
    }

    /** The news item, deleted or not; null when there is none. */
    Feed find(long newsId) {
        for (Feed f : feeds) {
            if (f.newsId == newsId) {
                return f;
            }
        }
        return null;
    }

    /**
     * News of these groups (not moments, not deleted), newest first: before time when older, else
     * after it (time 0: from the newest); at most size.
     */
    List<Object> newsOf(Set<Long> gids, long time, boolean older, int size, long viewer) {
        List<Object> res = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && res.size() < size; i--) {
            Feed f = feeds.get(i);
            if (f.moment || f.deleted || !gids.contains(f.gid)) {
                continue;
            }
            if (older ? (time <= 0 || f.insertTime < time) : (time <= 0 || f.insertTime > time)) {
                res.add(feedJson(f, viewer));
            }
        }
        return res;
    }

    /** How many news items a group holds. */
    int newsCount(long gid) {
        int n = 0;
        for (Feed f : feeds) {
            if (f.gid == gid && !f.moment && !f.deleted) {
                n++;
            }
        }
        return n;
    }

    /**
     * Comments by users outside the group on the news of groups this user is in, after since,
     * newest first, as NewsComment reads them (the world's notices).
     */
    List<Object> outsideComments(long uid, long since) {
        List<Object> list = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0; i--) {
            Feed f = feeds.get(i);
            if (f.moment || f.deleted || !server.groups.isMember(f.gid, uid)) {
                continue;
            }
            GroupHandler.Group g = server.groups.get(f.gid);
            for (Comment c : f.comments) {
                if (!c.deleted && c.time > since && !server.groups.isMember(f.gid, c.uid)) {
                    list.add(Json.map("id", c.id, "newsId", f.newsId, "gid", f.gid, "userName", server.users.name(c.uid),
                            "userAvatar", server.users.avatar(c.uid), "uid", c.uid, "type", c.type, "content", c.cont,
                            "groupName", g == null ? "" : g.name, "createTime", c.time));
                }
            }
        }
        return list;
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
        return Json.map("gid", gid, "follow", server.world.isFollowing(call.uid, gid), "follow_num", server.world.followers(gid),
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

    /**
     * The caller's comment notices, newest first, before timestamp (0: from the newest), at most
     * size: comments by others on the caller's news and moments (notifyType 1) and replies to the
     * caller elsewhere (notifyType 2), as NewsNotice reads them; d={timestamp, total, isLast, list}.
     */
    private Object commentNotices(Call call) {
        long before = call.num("timestamp");
        int size = (int) call.num("size", 20);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Feed f : feeds) {
            if (f.deleted) {
                continue;
            }
            for (Comment c : f.comments) {
                boolean mine = f.uid == call.uid;
                if (c.deleted || c.uid == call.uid || !(mine || c.replyUid == call.uid)) {
                    continue;
                }
                all.add(Json.map("id", c.id, "newsId", f.moment ? 0 : f.newsId, "momentId", f.moment ? f.newsId : 0,
                        "commentId", c.id, "gid", f.gid, "uid", f.uid, "notifyType", mine ? 1 : 2,
                        "createTime", c.time, "groupName", groupName(f.gid), "contentType", c.type, "isDel", 0,
                        "fromUid", c.uid, "fromNick", server.users.name(c.uid), "fromAvatar", server.users.avatar(c.uid),
                        "commentType", c.type, "topicId", f.topicId, "topicName", topicName(f.topicId),
                        // text (1) and emoji (3) comments come as {"content": ...}, the way NewsNotice reads them
                        "content", c.type == 1 || c.type == 3 ? Json.map("content", c.cont) : c.cont));
            }
        }
        all.sort((a, b) -> Long.compare((long) b.get("createTime"), (long) a.get("createTime")));
        if (before <= 0 && !all.isEmpty()) {
            // The newest notices are on screen: the caller has read them (see /feed/moment/unread).
            noticesRead.merge(call.uid, (long) all.get(0).get("createTime"), Math::max);
        }
        List<Object> list = new ArrayList<>();
        int left = 0;
        for (Map<String, Object> n : all) {
            if (before <= 0 || (long) n.get("createTime") < before) {
                if (list.size() < size) {
                    list.add(n);
                } else {
                    left++;
                }
            }
        }
        long last = list.isEmpty() ? before : (long) ((Map<?, ?>) list.get(list.size() - 1)).get("createTime");
        return Json.map("timestamp", last, "total", all.size(), "isLast", left == 0, "list", list);
    }

    // ---- moments

    /**
     * Moments of the caller, their friends and the users sharing a group with them, newest first,
     * before "time"; with the uid of another of them, only that one's.
     */
    private Object moments(Call call) {
        long time = call.num("time");
        int size = (int) call.num("size", 20);
        long uid = call.num("uid");
        Set<Long> seen = server.groups.contactsOf(call.uid);
        seen.addAll(server.friends.friendsOf(call.uid));
        seen.add(call.uid);
        List<Object> res = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && res.size() < size; i--) {
            Feed f = feeds.get(i);
            if (f.moment && !f.deleted && seen.contains(f.uid) && (uid <= 0 || uid == call.uid || f.uid == uid)
                    && (time <= 0 || f.insertTime < time)) {
                res.add(feedJson(f, call.uid));
            }
        }
        return Json.map("gid", 0, "res", res);
    }

    /**
     * The comments by others on the caller's moments that came after the newest notice the caller
     * has fetched with /feed/comment/messages: d={count, time (of the newest of them, 0 when
     * none), notifyType (the caller's /feed/moment/comment/notify setting)}.
     */
    private Object momentUnread(Call call) {
        long read = noticesRead.getOrDefault(call.uid, 0L);
        int count = 0;
        long newest = 0;
        for (Feed f : feeds) {
            if (!f.moment || f.deleted || f.uid != call.uid) {
                continue;
            }
            for (Comment c : f.comments) {
                if (!c.deleted && c.uid != call.uid && c.time > read) {
                    count++;
                    newest = Math.max(newest, c.time);
                }
            }
        }
        return Json.map("count", count, "time", newest, "notifyType", server.users.get(call.uid).momentNotify);
    }

    // ---- share and report

    /**
     * Shares a news item into group gid (the caller must be a member) or, without gid, into the
     * caller's moments: a new item with the same content that names where it came from.
     */
    private Object share(Call call) throws ApiError {
        Feed src = feed(call.num("news_id"));
        long gid = call.num("gid");
        boolean moment = gid <= 0;
        if (!moment && !server.groups.isMember(gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        Feed f = new Feed(nextNewsId++, moment ? 0 : gid, call.uid, moment, tick());
        JsonObject cont = new JsonObject();
        cont.add("cont", src.cont.get("cont").deepCopy());
        f.cont = cont;
        f.shareFromGid = src.gid;
        f.shareSourceGid = src.shareSourceGid != 0 ? src.shareSourceGid : src.gid;
        f.shareSourceNewsId = src.shareSourceNewsId != 0 ? src.shareSourceNewsId : src.newsId;
        f.shareTime = f.insertTime;
        feeds.add(f);
        return Json.map("news_id", f.newsId);
    }

    /**
     * A web address of the news item for sharing outside the app, and the account a Weibo share
     * mentions (at; this server has none).
     */
    private Object shareOut(Call call) throws ApiError {
        Feed f = feed(call.num("news_id"));
        return Json.map("url", server.base + "/share/news?news_id=" + f.newsId + "&type=" + call.str("share_type"),
                "at", "");
    }

    /** Keeps a report of a news item (news_id), a member (user_id), a group (gid) or a live (live_id). */
    private Object report(Call call) throws ApiError {
        if (call.num("news_id") <= 0 && call.num("user_id") <= 0 && call.num("gid") <= 0 && call.num("live_id") <= 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "举报对象不能为空");
        }
        reports.add(new Report(call.uid, call.num("news_id"), call.num("gid"), call.num("user_id"), call.num("live_id"),
                call.integer("type"), call.str("cont")));
        StubServer.log("report by uid " + call.uid + ": type " + call.integer("type") + " " + call.str("cont"));
        return null;
    }

    // ---- topics

    /** Adds a topic dated date (epoch ms); the one with the newest date that has come is today's. */
    Topic addTopic(String name, String pic, long date) {
        Topic t = new Topic(nextTopicId++, name, pic, date);
        topics.add(t);
        return t;
    }

    private Object topicToday(Call call) throws ApiError {
        Topic today = null;
        long now = System.currentTimeMillis();
        for (Topic t : topics) {
            if (t.date <= now && (today == null || t.date >= today.date)) {
                today = t;
            }
        }
        if (today == null) {
            throw new ApiError(ApiError.NOT_FOUND, "今天还没有话题");
        }
        return topicJson(today);
    }

    /** The topics whose date has come, newest first, page (from 1) of 20: a JSON array. */
    private Object topicHistory(Call call) {
        List<Topic> past = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Topic t : topics) {
            if (t.date <= now) {
                past.add(t);
            }
        }
        past.sort((a, b) -> Long.compare(b.date, a.date));
        int from = (int) (Math.max(call.num("page", 1), 1) - 1) * TOPIC_PAGE;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < past.size() && i < from + TOPIC_PAGE; i++) {
            list.add(topicJson(past.get(i)));
        }
        return list;
    }

    /** d={topic, res}: the topic's posts of all groups, newest first, before time (0: newest). */
    private Object topicList(Call call) throws ApiError {
        Topic t = topic(call.num("topicId"));
        long time = call.num("time");
        List<Object> res = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0 && res.size() < TOPIC_PAGE; i--) {
            Feed f = feeds.get(i);
            if (f.topicId == t.id && !f.deleted && (time <= 0 || f.insertTime < time)) {
                res.add(feedJson(f, call.uid));
            }
        }
        return Json.map("topic", topicJson(t), "res", res);
    }

    private Object publishTopic(Call call) throws ApiError {
        Topic t = topic(call.num("topicId"));
        long gid = call.num("gid");
        // From the topic's own page the app posts with no group (gid -1): the post is the topic's only.
        if (gid > 0 && !server.groups.isMember(gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        Feed f = newFeed(call, Math.max(gid, 0), false, call.str("news_json"));
        f.topicId = t.id;
        return published(java.util.Collections.singletonList(f), call.uid);
    }

    private Topic topic(long id) throws ApiError {
        for (Topic t : topics) {
            if (t.id == id) {
                return t;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "话题不存在");
    }

    private String topicName(long id) {
        for (Topic t : topics) {
            if (t.id == id) {
                return t.name;
            }
        }
        return "";
    }

    private Map<String, Object> topicJson(Topic t) {
        int total = 0;
        for (Feed f : feeds) {
            if (f.topicId == t.id && !f.deleted) {
                total++;
            }
        }
        return Json.map("topicId", t.id, "topicName", t.name, "topicDate", t.date, "newsTotal", total,
                "topicPic", t.pic);
    }

    // ---- schedules

    /**
     * d.res: the schedules of group gid with a date in the month of time, as NewsSchedule reads
     * them; a schedule is an item of a news item's "cont" that has "start_time".
     */
    private Object schedulesOfMonth(Call call) throws ApiError {
        long gid = call.num("gid");
        if (!server.groups.isMember(gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(call.num("time", System.currentTimeMillis()));
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long from = c.getTimeInMillis();
        c.add(java.util.Calendar.MONTH, 1);
        long to = c.getTimeInMillis();
        List<Object> res = new ArrayList<>();
        for (Feed f : feeds) {
            if (f.gid != gid || f.moment || f.deleted) {
                continue;
            }
            for (com.google.gson.JsonElement e : f.cont.getAsJsonArray("cont")) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("start_time")) {
                    continue;
                }
                JsonObject item = e.getAsJsonObject();
                long start = item.get("start_time").getAsLong();
                List<Long> dates = new ArrayList<>();
                if (item.has("date_list") && item.get("date_list").isJsonArray()) {
                    for (com.google.gson.JsonElement d : item.getAsJsonArray("date_list")) {
                        dates.add(d.getAsLong());
                    }
                }
                if (dates.isEmpty()) {
                    dates.add(start);
                }
                boolean inMonth = false;
                for (long d : dates) {
                    inMonth |= d >= from && d < to;
                }
                if (inMonth) {
                    res.add(Json.map("news_id", f.newsId, "gid", f.gid, "uid", f.uid,
                            "title", item.has("title") ? item.get("title").getAsString() : "", "start_time", start,
                            "nick", server.users.name(f.uid), "date_list", dates));
                }
            }
        }
        return Json.map("res", res);
    }

    // ---- helpers

    Map<String, Object> feedJson(Feed f, long viewer) {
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
                "up_status", f.up, "topic_id", f.topicId, "topic_name", topicName(f.topicId),
                "share_from_gid", f.shareFromGid, "share_from_gname", groupName(f.shareFromGid),
                "share_source_gid", f.shareSourceGid, "share_source_news_id", f.shareSourceNewsId,
                "share_time", f.shareTime);
    }

    private String groupName(long gid) {
        GroupHandler.Group g = gid == 0 ? null : server.groups.get(gid);
        return g == null ? "" : g.name;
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
