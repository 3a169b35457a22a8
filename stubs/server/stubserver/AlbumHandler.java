package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Area "albums" of the replacement server: a group's albums, their photos (real uploaded files: a
 * photo names the /p/ or /vd/ path the upload host gave) and the people tags on photos. Members of
 * the group see and add; an album's maker, the owner and admins rename or delete it; a photo's
 * uploader, its album's maker, the owner and admins delete or move it.
 *
 * The app's album requests are sent by a process handler the tree lacks, so these parameter names
 * are the replacement's: gid, album_id, title; a photo: url, size ("w*h"), type (1 photo, 2 video),
 * time (when taken); photo_id (one or "1,2"), to_album_id; a tag: photo_id, tag_id, tag_uid (the
 * person), x, y, angle, cont. Answers: an album as AlbumInfo reads it {uid, album_id, title, total,
 * status, photo_preview, create_time}; a photo as JyGroupAlbumPhoto reads it {photo_id, album_id,
 * gid, uid, url, size, label_count (its tags), cursor (the time to page on from it)}; an added or
 * changed tag {tag_id, photo_id}; a listed tag as JyAlbumTag reads it {tagseq (the tag id),
 * msgseq (the photo id), cont, x, y, angle, msg_ctime}. /feed/news/addImgNews posts the album's new photos to the group's news as an item of type
 * 2 (AlbumEntity: imgs of img_id, img_url, img_size, img_tagnums; album_id; show_text).
 */
final class AlbumHandler {

    private static final int PAGE = 50;
    private static final int PREVIEWS = 3;

    static final class Album {
        final long id;
        final long gid;
        final long uid;
        String title;
        final long createTime;
        boolean deleted;

        Album(long id, long gid, long uid, String title, long now) {
            this.id = id;
            this.gid = gid;
            this.uid = uid;
            this.title = title;
            this.createTime = now;
        }
    }

    static final class Photo {
        final long id;
        long albumId;
        final long gid;
        final long uid;
        final String url;
        final String size;
        final int type;
        final long time;
        final long createTime;
        boolean deleted;

        Photo(long id, long albumId, long gid, long uid, String url, String size, int type, long time, long now) {
            this.id = id;
            this.albumId = albumId;
            this.gid = gid;
            this.uid = uid;
            this.url = url;
            this.size = size;
            this.type = type;
            this.time = time;
            this.createTime = now;
        }
    }

    static final class Tag {
        final long id;
        final long photoId;
        final long uid;
        long tagUid;
        double x;
        double y;
        int angle;
        String cont;
        long time;

        Tag(long id, long photoId, long uid) {
            this.id = id;
            this.photoId = photoId;
            this.uid = uid;
        }
    }

    private final StubServer server;
    private final Map<Long, Album> albums = new LinkedHashMap<>();
    private final Map<Long, Photo> photos = new LinkedHashMap<>();
    private final Map<Long, Tag> tags = new LinkedHashMap<>();
    private long nextAlbumId = 1;
    private long nextPhotoId = 1;
    private long nextTagId = 1;
    private long clock;

    AlbumHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/feed/album/add", true, this::create);
        server.route("/feed/album/list", true, this::list);
        server.route("/feed/album/update", true, this::rename);
        server.route("/feed/album/del", true, this::delete);
        server.route("/feed/photo/add", true, this::addPhoto);
        server.route("/feed/photo/list", true, this::photos);
        server.route("/feed/photo/del", true, this::deletePhotos);
        server.route("/feed/photo/move", true, this::movePhotos);
        server.route("/feed/imgtag/add", true, this::addTag);
        server.route("/feed/imgtag/update", true, this::updateTag);
        server.route("/feed/imgtag/delete", true, this::deleteTag);
        server.route("/feed/imgtag/get", true, this::tagsOf);
        server.route("/feed/news/addImgNews", true, this::publish);
    }

    // ---- albums

    private Object create(Call call) throws ApiError {
        long gid = memberGroup(call);
        String title = call.str("title").trim();
        if (title.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "相册名称不能为空");
        }
        Album a = new Album(nextAlbumId++, gid, call.uid, title, tick());
        albums.put(a.id, a);
        return Json.map("album_id", a.id, "album", albumJson(a));
    }

    /** d={gid, list}: the group's albums, newest first. */
    private Object list(Call call) throws ApiError {
        long gid = memberGroup(call);
        List<Album> found = new ArrayList<>();
        for (Album a : albums.values()) {
            if (a.gid == gid && !a.deleted) {
                found.add(0, a);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Album a : found) {
            list.add(albumJson(a));
        }
        return Json.map("gid", gid, "list", list);
    }

    private Object rename(Call call) throws ApiError {
        Album a = album(call, call.num("album_id"));
        mayChange(call, a.gid, a.uid);
        String title = call.str("title").trim();
        if (title.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "相册名称不能为空");
        }
        a.title = title;
        return Json.map("album_id", a.id);
    }

    /** Deletes an album with its photos and their tags. */
    private Object delete(Call call) throws ApiError {
        Album a = album(call, call.num("album_id"));
        mayChange(call, a.gid, a.uid);
        a.deleted = true;
        for (Photo p : photos.values()) {
            if (p.albumId == a.id && !p.deleted) {
                dropPhoto(p);
            }
        }
        return Json.map("album_id", a.id);
    }

    // ---- photos

    /** Adds an uploaded file to an album: url must be a file the upload host holds. */
    private Object addPhoto(Call call) throws ApiError {
        Album a = album(call, call.num("album_id"));
        String url = call.str("url");
        if (server.files.get(url) == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "照片未上传");
        }
        Photo p = new Photo(nextPhotoId++, a.id, a.gid, call.uid, url, call.str("size"), (int) call.num("type", 1),
                call.num("time"), tick());
        photos.put(p.id, p);
        return Json.map("photo_id", p.id, "photo", photoJson(p));
    }

    /**
     * d.list: the photos of an album (album_id 0: of the whole group, the image sequence), newest
     * first, added before time (0: from the newest), at most size.
     */
    private Object photos(Call call) throws ApiError {
        long gid = memberGroup(call);
        long albumId = call.num("album_id");
        if (albumId != 0) {
            album(call, albumId);
        }
        long time = call.num("time");
        int size = (int) call.num("size", PAGE);
        List<Object> list = new ArrayList<>();
        List<Photo> all = new ArrayList<>(photos.values());
        for (int i = all.size() - 1; i >= 0 && list.size() < size; i--) {
            Photo p = all.get(i);
            if (!p.deleted && p.gid == gid && (albumId == 0 || p.albumId == albumId)
                    && (time <= 0 || p.createTime < time)) {
                list.add(photoJson(p));
            }
        }
        return Json.map("gid", gid, "album_id", albumId, "list", list);
    }

    /** d.photo_id: the photos deleted. */
    private Object deletePhotos(Call call) throws ApiError {
        Album a = album(call, call.num("album_id"));
        List<Photo> chosen = chosen(call, a);
        List<Long> done = new ArrayList<>();
        for (Photo p : chosen) {
            dropPhoto(p);
            done.add(p.id);
        }
        return Json.map("album_id", a.id, "photo_id", done);
    }

    /** Moves photos to another album of the same group; d.photo_id: the photos moved. */
    private Object movePhotos(Call call) throws ApiError {
        Album from = album(call, call.num("album_id"));
        Album to = album(call, call.num("to_album_id"));
        if (to.gid != from.gid || to.id == from.id) {
            throw new ApiError(ApiError.BAD_REQUEST, "不能移动到该相册");
        }
        List<Photo> chosen = chosen(call, from);
        List<Long> done = new ArrayList<>();
        for (Photo p : chosen) {
            p.albumId = to.id;
            done.add(p.id);
        }
        return Json.map("album_id", from.id, "to_album_id", to.id, "photo_id", done);
    }

    /** The photos photo_id names in album a, each one the caller may change. */
    private List<Photo> chosen(Call call, Album a) throws ApiError {
        List<Photo> chosen = new ArrayList<>();
        for (long id : call.longs("photo_id")) {
            Photo p = photos.get(id);
            if (p == null || p.deleted || p.albumId != a.id) {
                throw new ApiError(ApiError.NOT_FOUND, "照片不存在");
            }
            if (p.uid != call.uid) {
                mayChange(call, a.gid, a.uid);
            }
            chosen.add(p);
        }
        if (chosen.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "请选择照片");
        }
        return chosen;
    }

    private void dropPhoto(Photo p) {
        p.deleted = true;
        tags.values().removeIf(t -> t.photoId == p.id);
    }

    // ---- tags

    private Object addTag(Call call) throws ApiError {
        Photo p = photo(call, call.num("photo_id"));
        Tag t = new Tag(nextTagId++, p.id, call.uid);
        setTag(t, call);
        tags.put(t.id, t);
        return Json.map("tag_id", t.id, "photo_id", t.photoId);
    }

    /** The tag's maker or the tagged person changes it. */
    private Object updateTag(Call call) throws ApiError {
        Tag t = tag(call);
        setTag(t, call);
        return Json.map("tag_id", t.id, "photo_id", t.photoId);
    }

    private Object deleteTag(Call call) throws ApiError {
        Tag t = tag(call);
        tags.remove(t.id);
        return Json.map("tag_id", t.id, "photo_id", t.photoId);
    }

    /** d.list: the tags of the photos photo_id names. */
    private Object tagsOf(Call call) throws ApiError {
        List<Object> list = new ArrayList<>();
        for (long id : call.longs("photo_id")) {
            Photo p = photo(call, id);
            for (Tag t : tags.values()) {
                if (t.photoId == p.id) {
                    list.add(tagJson(t));
                }
            }
        }
        return Json.map("list", list);
    }

    private void setTag(Tag t, Call call) throws ApiError {
        String cont = call.str("cont", t.cont == null ? "" : t.cont).trim();
        long tagUid = call.num("tag_uid", t.tagUid);
        if (cont.isEmpty() && tagUid == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "标签内容不能为空");
        }
        t.cont = cont;
        t.tagUid = tagUid;
        if (call.has("x")) t.x = call.decimal("x");
        if (call.has("y")) t.y = call.decimal("y");
        if (call.has("angle")) t.angle = call.integer("angle");
        t.time = tick();
    }

    private Tag tag(Call call) throws ApiError {
        Tag t = tags.get(call.num("tag_id"));
        if (t == null) {
            throw new ApiError(ApiError.NOT_FOUND, "标签不存在");
        }
        Photo p = photo(call, t.photoId);
        if (t.uid != call.uid && t.tagUid != call.uid) {
            mayChange(call, p.gid, p.uid);
        }
        return t;
    }

    // ---- news of new photos

    /** Posts photos (photo_id) of an album to the group's news; d={gid, res} with the item. */
    private Object publish(Call call) throws ApiError {
        Album a = album(call, call.num("album_id"));
        JsonArray imgs = new JsonArray();
        for (long id : call.longs("photo_id")) {
            Photo p = photos.get(id);
            if (p == null || p.deleted || p.albumId != a.id) {
                throw new ApiError(ApiError.NOT_FOUND, "照片不存在");
            }
            imgs.add(Json.tree(Json.map("img_id", p.id, "img_url", p.url, "img_size", p.size,
                    "img_tagnums", String.valueOf(tagCount(p.id)))));
        }
        if (imgs.size() == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "请选择照片");
        }
        JsonObject item = new JsonObject();
        item.addProperty("type", 2);
        item.add("imgs", imgs);
        item.addProperty("album_id", a.id);
        item.add("show_text", Json.tree(Json.map("album_uid", a.uid, "album_name", a.title,
                "photo_nums", imgs.size())));
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject cont = new JsonObject();
        cont.add("cont", items);
        FeedHandler.Feed f = server.feeds.addNews(a.gid, call.uid, cont);
        return Json.map("gid", a.gid, "res", server.feeds.feedJson(f, call.uid));
    }

    // ---- helpers

    private Map<String, Object> albumJson(Album a) {
        int total = 0;
        List<String> previews = new ArrayList<>();
        List<Photo> all = new ArrayList<>(photos.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Photo p = all.get(i);
            if (p.albumId == a.id && !p.deleted) {
                total++;
                if (previews.size() < PREVIEWS) {
                    previews.add(p.url);
                }
            }
        }
        return Json.map("uid", a.uid, "album_id", a.id, "title", a.title, "total", total, "status", a.deleted ? 1 : 0,
                "photo_preview", String.join(",", previews), "create_time", a.createTime, "gid", a.gid);
    }

    private Map<String, Object> photoJson(Photo p) {
        return Json.map("photo_id", p.id, "album_id", p.albumId, "gid", p.gid, "uid", p.uid, "url", p.url,
                "size", p.size, "label_count", tagCount(p.id), "cursor", p.createTime);
    }

    private Map<String, Object> tagJson(Tag t) {
        return Json.map("tagseq", t.id, "msgseq", t.photoId, "cont", t.cont, "x", t.x, "y", t.y, "angle", t.angle,
                "msg_ctime", t.time);
    }

    private int tagCount(long photoId) {
        int n = 0;
        for (Tag t : tags.values()) {
            if (t.photoId == photoId) {
                n++;
            }
        }
        return n;
    }

    /** The call's gid, of a group the caller is in. */
    private long memberGroup(Call call) throws ApiError {
        long gid = call.num("gid");
        if (!server.groups.isMember(gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        return gid;
    }

    private Album album(Call call, long id) throws ApiError {
        Album a = albums.get(id);
        if (a == null || a.deleted) {
            throw new ApiError(ApiError.NOT_FOUND, "相册不存在");
        }
        if (!server.groups.isMember(a.gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        return a;
    }

    private Photo photo(Call call, long id) throws ApiError {
        Photo p = photos.get(id);
        if (p == null || p.deleted) {
            throw new ApiError(ApiError.NOT_FOUND, "照片不存在");
        }
        if (!server.groups.isMember(p.gid, call.uid)) {
            throw new ApiError(ApiError.NOT_MEMBER, "你已不在该群中");
        }
        return p;
    }

    /** The maker (uid) of the thing, the owner and admins may change it. */
    private void mayChange(Call call, long gid, long maker) throws ApiError {
        if (maker == call.uid) {
            return;
        }
        GroupHandler.Group g = server.groups.get(gid);
        GroupHandler.Member m = g == null ? null : g.members.get(call.uid);
        if (m == null || m.status != GroupHandler.IN || m.master == 0) {
            throw new ApiError(ApiError.FORBIDDEN, "没有权限");
        }
    }

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }
}
