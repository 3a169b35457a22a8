package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Area "world" of the replacement server: search over the groups (those the caller is in and the
 * open ones, verifyType 4) with hot words counted from the searches made, following open groups,
 * the follow feed, the featured feed (news of open groups, the banners the operator set, the lives
 * going on), recommendations by group category, the top list, and the world notices (comments by
 * outsiders on the news of the caller's groups).
 */
final class WorldHandler {

    static final int OPEN = 4;
    private static final int HOT_WORDS = 10;
    private static final int PAGE = 20;

    /** A banner the operator set: a picture with a link (NewsLiveEntry). */
    static final class Banner {
        final long seq;
        final int type;
        final String title;
        final String url;
        final String h5Url;
        final long gid;

        Banner(long seq, int type, String title, String url, String h5Url, long gid) {
            this.seq = seq;
            this.type = type;
            this.title = title;
            this.url = url;
            this.h5Url = h5Url;
            this.gid = gid;
        }
    }

    private final StubServer server;
    /** The words searched, in their first spelling, with how often. */
    private final Map<String, Integer> searched = new LinkedHashMap<>();
    private final Map<String, String> spelling = new HashMap<>();
    private final Map<Long, Set<Long>> follows = new HashMap<>();
    private final List<Banner> banners = new ArrayList<>();

    WorldHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/world/search", true, this::search);
        server.route("/world/hotwords", true, this::hotWords);
        server.route("/world/follow", true, call -> "GET".equals(call.method) ? followList(call) : follow(call));
        server.route("/world/follow/delete", true, this::unfollow);
        server.route("/world/toplist", true, this::topList);
        server.route("/feed/world/notify", true, this::notices);
        server.route("/feed/featured", true, this::featured);
        server.route("/feed/news/follows", true, this::followFeed);
        server.route("/feed/world/home", true, this::recommend);
        server.route("/feed/recommendGroups", true, this::recommendGroups);
        server.route("/stub/banner", false, call -> bannerJson(addBanner(call)));
    }

    // ---- search

    /** d={results, total}: groups whose name or description holds q; an empty q searches nothing. */
    private Object search(Call call) {
        String q = call.str("q").trim();
        List<Object> results = new ArrayList<>();
        if (q.isEmpty()) {
            return Json.map("results", results, "total", 0);
        }
        String key = q.toLowerCase(Locale.ROOT);
        String word = spelling.computeIfAbsent(key, k -> q);
        searched.merge(word, 1, Integer::sum);
        for (GroupHandler.Group g : groups()) {
            boolean visible = g.verifyType == OPEN || server.groups.isMember(g.gid, call.uid);
            if (visible && (g.name.toLowerCase(Locale.ROOT).contains(key)
                    || g.description.toLowerCase(Locale.ROOT).contains(key))) {
                results.add(profileJson(g));
            }
        }
        return Json.map("results", results, "total", results.size());
    }

    /** d: the words searched most, as [{name}]. */
    private Object hotWords(Call call) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(searched.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < words.size() && i < HOT_WORDS; i++) {
            list.add(Json.map("name", words.get(i).getKey(), "count", words.get(i).getValue()));
        }
        return list;
    }

    // ---- follows

    private Object follow(Call call) throws ApiError {
        GroupHandler.Group g = group(call.num("gid"));
        if (g.verifyType != OPEN) {
            throw new ApiError(ApiError.FORBIDDEN, "该群不是公开群");
        }
        follows.computeIfAbsent(call.uid, k -> new LinkedHashSet<>()).add(g.gid);
        return summaryJson(g);
    }

    private Object unfollow(Call call) throws ApiError {
        Set<Long> mine = follows.get(call.uid);
        if (mine == null || !mine.remove(call.num("gid"))) {
            throw new ApiError(ApiError.NOT_FOUND, "未关注该群");
        }
        return null;
    }

    /** d: the groups the caller follows (still active), as GroupSummary. */
    private Object followList(Call call) {
        List<Object> list = new ArrayList<>();
        for (long gid : followed(call.uid)) {
            list.add(summaryJson(server.groups.get(gid)));
        }
        return list;
    }

    /** d.res: news of the followed groups; pullType 2 goes back before time, else the newest. */
    private Object followFeed(Call call) {
        boolean older = call.integer("pullType") == 2;
        return Json.map("res", server.feeds.newsOf(followed(call.uid), older ? call.num("time") : 0, true,
                (int) call.num("size", PAGE), call.uid));
    }

    // ---- featured and recommendations

    /**
     * d: page (from 1) of news of the open groups, the banner after bannerSeq (the first again
     * after the last), all banners as activity, and the lives going on.
     */
    private Object featured(Call call) {
        Set<Long> open = new LinkedHashSet<>();
        for (GroupHandler.Group g : groups()) {
            if (g.verifyType == OPEN) {
                open.add(g.gid);
            }
        }
        int page = (int) Math.max(call.num("page", 1), 1);
        List<Object> all = server.feeds.newsOf(open, 0, true, page * PAGE, call.uid);
        List<Object> res = all.subList(Math.min((page - 1) * PAGE, all.size()), all.size());
        Map<String, Object> d = Json.map("res", new ArrayList<>(res));
        if (!banners.isEmpty()) {
            long seq = call.num("bannerSeq");
            Banner next = banners.get(0);
            for (Banner b : banners) {
                if (b.seq > seq) {
                    next = b;
                    break;
                }
            }
            d.put("banner", bannerJson(next));
            List<Object> activity = new ArrayList<>();
            for (Banner b : banners) {
                activity.add(bannerJson(b));
            }
            d.put("activity", activity);
        }
        List<LiveHandler.Live> running = server.lives.running();
        if (!running.isEmpty()) {
            List<Object> top = new ArrayList<>();
            for (LiveHandler.Live l : running) {
                if (top.size() < 3) {
                    top.add(server.lives.featureJson(l));
                }
            }
            d.put("liveTotal", running.size());
            d.put("liveTop", top);
        }
        return d;
    }

    /** d={activity, recommend}: per group category, its open groups, most followed first. */
    private Object recommend(Call call) {
        List<Object> recommend = new ArrayList<>();
        List<Object> tags = server.groups.tagList();
        for (Object t : tags) {
            @SuppressWarnings("unchecked")
            Map<String, Object> tag = (Map<String, Object>) t;
            int id = (int) tag.get("id");
            List<GroupHandler.Group> in = openGroups(id);
            if (in.isEmpty()) {
                continue;
            }
            List<Object> groups = new ArrayList<>();
            for (GroupHandler.Group g : in) {
                groups.add(itemJson(g));
            }
            recommend.add(Json.map("type", 1, "rid", id, "name", tag.get("name"), "pic1", in.get(0).avatar,
                    "pic2", in.size() > 1 ? in.get(1).avatar : "", "topicNum", in.size(), "groups", groups));
        }
        List<Object> activity = new ArrayList<>();
        for (Banner b : banners) {
            activity.add(bannerJson(b));
        }
        return Json.map("activity", activity, "recommend", recommend);
    }

    /** d={groups, url}: page (from 1) of the open groups of category rid; url the header picture (the first's cover). */
    private Object recommendGroups(Call call) {
        int page = (int) Math.max(call.num("page", 1), 1);
        List<GroupHandler.Group> in = openGroups((int) call.num("rid"));
        List<Object> groups = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < in.size() && i < page * PAGE; i++) {
            groups.add(itemJson(in.get(i)));
        }
        return Json.map("groups", groups, "url", in.isEmpty() ? "" : in.get(0).cover);
    }

    /** d={list, tags}: the open groups of category c1 (0: all), most followed first. */
    private Object topList(Call call) {
        List<Object> list = new ArrayList<>();
        for (GroupHandler.Group g : openGroups((int) call.num("c1"))) {
            if (list.size() < PAGE) {
                list.add(summaryJson(g));
            }
        }
        return Json.map("list", list, "tags", server.groups.tagList());
    }

    /** d.list: comments by outsiders on the news of the caller's groups after timestamp. */
    private Object notices(Call call) {
        return Json.map("list", server.feeds.outsideComments(call.uid, call.num("timestamp")));
    }

    // ---- the operator's banners

    private Banner addBanner(Call call) {
        Banner b = new Banner(banners.size() + 1, (int) call.num("type", 1), call.str("title"), call.str("url"),
                call.str("h5Url"), call.num("gid"));
        banners.add(b);
        return b;
    }

    private Map<String, Object> bannerJson(Banner b) {
        return Json.map("seq", b.seq, "type", b.type, "topicName", b.title, "url", b.url, "h5Url", b.h5Url,
                "gid", b.gid, "startTime", 0, "endTime", 0);
    }

    // ---- helpers

    private List<GroupHandler.Group> groups() {
        List<GroupHandler.Group> list = new ArrayList<>();
        for (GroupHandler.Group g : server.groups.all()) {
            if (g.status == GroupHandler.ACTIVE) {
                list.add(g);
            }
        }
        return list;
    }

    /** Open groups of a category (0: all), most followed first, then most members. */
    private List<GroupHandler.Group> openGroups(int tag) {
        List<GroupHandler.Group> list = new ArrayList<>();
        for (GroupHandler.Group g : groups()) {
            if (g.verifyType == OPEN && (tag == 0 || g.tag == tag)) {
                list.add(g);
            }
        }
        list.sort(Comparator.comparingInt((GroupHandler.Group g) -> followers(g.gid)).reversed()
                .thenComparing(Comparator.comparingInt((GroupHandler.Group g) -> server.groups.memberUids(g.gid).size())
                        .reversed()));
        return list;
    }

    private Set<Long> followed(long uid) {
        Set<Long> list = new LinkedHashSet<>();
        for (long gid : follows.getOrDefault(uid, new LinkedHashSet<>())) {
            GroupHandler.Group g = server.groups.get(gid);
            if (g != null && g.status == GroupHandler.ACTIVE) {
                list.add(gid);
            }
        }
        return list;
    }

    boolean isFollowing(long uid, long gid) {
        return followed(uid).contains(gid);
    }

    int followers(long gid) {
        int n = 0;
        for (Set<Long> s : follows.values()) {
            if (s.contains(gid)) {
                n++;
            }
        }
        return n;
    }

    private GroupHandler.Group group(long gid) throws ApiError {
        GroupHandler.Group g = server.groups.get(gid);
        if (g == null || g.status != GroupHandler.ACTIVE) {
            throw new ApiError(ApiError.GROUP_GONE, "该群不存在或已解散");
        }
        return g;
    }

    /** GroupProfile (search results). */
    private Map<String, Object> profileJson(GroupHandler.Group g) {
        return Json.map("gid", g.gid, "name", g.name, "avatar", g.avatar, "desc", g.description,
                "follows", followers(g.gid), "size", server.groups.memberUids(g.gid).size(), "cover", g.cover,
                "isPublic", g.verifyType == OPEN ? 1 : 0, "isApply", g.isApply, "newsCount", server.feeds.newsCount(g.gid));
    }

    /** GroupSummary and GroupBrief (follows, top list). */
    private Map<String, Object> summaryJson(GroupHandler.Group g) {
        return Json.map("gid", g.gid, "name", g.name, "avatar", g.avatar, "description", g.description,
                "size", server.groups.memberUids(g.gid).size(), "followNum", followers(g.gid));
    }

    /** RecommendGroupItem and RecommendGroup (recommendations). */
    private Map<String, Object> itemJson(GroupHandler.Group g) {
        Map<String, Object> json = summaryJson(g);
        json.put("cover", g.cover);
        json.put("pic1", g.cover);
        json.put("pic2", "");
        json.put("newsTotal", server.feeds.newsCount(g.gid));
        return json;
    }
}
