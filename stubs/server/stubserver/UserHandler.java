package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Area "config and user" of the replacement server: /config/commons (with an upgrade offer when the
 * server holds a newer version than the app's versionCode), SMS codes, sign-in with tokens, token
 * refresh, profile, mobile change, batch user info, the user's QR code, push token, the user's
 * notify/ring/vibrate settings and whether comments on their moments notify them, and the
 * emoji/phiz resource packs the server holds. Third-party (WeChat) sign-in is refused: no WeChat
 * service can confirm a code here.
 */
final class UserHandler {

    /** The constant LoginUtils.buildSignature puts between the device id and the time. */
    private static final String SIGNATURE_SECRET = "YOUR_SIGNATURE_SECRET";
    private static final long ACCESS_LIFE = 30L * 24 * 3600 * 1000;
    private static final long REFRESH_LIFE = 90L * 24 * 3600 * 1000;

    static final class User {
        final long uid;
        String countryCode;
        String mobile;
        String name = "";
        String avatar = "";
        int type;
        String gender = "";
        String birthday = "";
        String area = "";
        String worldName = "";
        String worldAvatar = "";
        final long createTime;
        long updateTime;
        String deviceId;
        String pushToken;
        /** The settings ConfigItem reads: notifications (0 = on), ring (1 = on), vibrate (1 = on). */
        int tongzhi;
        int xiangling = 1;
        int zendong = 1;
        /** Whether comments on the user's moments notify the user: 0 on, 1 off. */
        int momentNotify;

        User(long uid, long now) {
            this.uid = uid;
            this.createTime = now;
            this.updateTime = now;
        }

        /** The user as the app's Contact / UserProfileEntity read it. */
        Map<String, Object> toJson() {
            return Json.map("uid", uid, "name", name, "type", type, "avatar", avatar, "birthday", birthday,
                    "area", area, "mobile", mobile, "gender", gender, "updateTime", updateTime,
                    "worldName", worldName, "worldAvatar", worldAvatar, "createTime", createTime);
        }
    }

    static final class Session {
        final long uid;
        final String accessToken;
        final String refreshToken;
        final long accessExpiresIn;
        final long refreshExpiresIn;

        Session(long uid, String accessToken, String refreshToken, long now) {
            this.uid = uid;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.accessExpiresIn = now + ACCESS_LIFE;
            this.refreshExpiresIn = now + REFRESH_LIFE;
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> byMobile = new HashMap<>();
    /** The SMS outbox: the last code sent to each mobile (country code + mobile). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private long nextUid = 10001;

    /** The newest app version the server holds (0: none); offered when newer than the app's. */
    private int latestCode;
    private String latestName = "";
    private String latestNotes = "";
    private int latestPolicy = 1;
    private String latestPath = "";
    private String latestMd5 = "";
    private long latestSize;

    /** A resource pack (emoji/phiz category) the server holds, with its zip among the files. */
    static final class ResourcePack {
        final long id;
        final String name;
        final int type;
        final String path;
        final String md5;
        final long size;
        final long time;

        ResourcePack(long id, String name, int type, String path, String md5, long size, long time) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.path = path;
            this.md5 = md5;
            this.size = size;
            this.time = time;
        }
    }

    private final List<ResourcePack> packs = new ArrayList<>();

    /** The customer-service account the app names by its uid (its helper chat and welcome message). */
    static final long HELPER_UID = 9999;

    UserHandler(StubServer server) {
        this.server = server;
        User helper = new User(HELPER_UID, System.currentTimeMillis());
        helper.name = "Helper";
        users.put(HELPER_UID, helper);
    }

    void register() {
        server.route("/config/commons", false, this::configCommons);
        server.route("/user/sendsms", false, this::sendSms);
        server.route("/user/joinin", false, this::joinIn);
        server.route("/user/refresh", false, this::refresh);
        server.route("/stub/sms", false, this::outbox);
        server.route("/user/drawing", true, this::drawing);
        server.route("/user/update", true, this::update);
        server.route("/user/logout", true, this::logout);
        server.route("/user/batch/info", true, this::batchInfo);
        server.route("/user/mobile/update", true, this::updateMobile);
        server.route("/user/qr_code", true, this::qrCode);
        server.route("/user/registerPushDeviceToken", true, this::registerPushToken);
        server.route("/user/third_party/login", false, this::thirdPartyLogin);
        server.route("/user/get", true, this::getInfo);
        server.route("/user/config/get", true, this::getConfig);
        server.route("/user/config/update", true, this::updateConfig);
        server.route("/feed/moment/comment/notify", true, this::momentNotify);
        server.route("/resource/incrementResourceCategories", true, this::resources);
        server.route("/stub/version", false, this::setLatestVersion);
        server.route("/stub/resource", false, this::addResourcePack);
        server.route("/stub/push", false, this::pushTokenOf);
    }

    User get(long uid) {
        return users.get(uid);
    }

    /** The user's nickname, or "" for an unknown uid. */
    String name(long uid) {
        User u = users.get(uid);
        return u == null ? "" : u.name;
    }

    String avatar(long uid) {
        User u = users.get(uid);
        return u == null ? "" : u.avatar;
    }

    /** The user with this mobile, or null. */
    User byMobile(String countryCode, String mobile) {
        Long uid = byMobile.get(mobileKey(countryCode, mobile));
        return uid == null ? null : users.get(uid);
    }

    /** The uid of the call's "token" header (or form field); 20020 unknown, 20033 expired. */
    long authenticate(Call call) throws ApiError {
        String token = call.header("token");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            token = call.str("token");
        }
        Session s = byAccess.get(token);
        if (s == null) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (s.accessExpiresIn <= System.currentTimeMillis()) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return s.uid;
    }

    /** The uid of a token (the socket's login frame), or 0 when unknown or expired. */
    long uidOfToken(String token) {
        Session s = token == null ? null : byAccess.get(token);
        return s == null || s.accessExpiresIn <= System.currentTimeMillis() ? 0 : s.uid;
    }

    // ---- config

    private Object configCommons(Call call) {
        String port = String.valueOf(server.socketPort);
        Map<String, Object> d = Json.map("apiServerUrl", server.base,
                "uploadServerUrl", server.base + "/upload",
                "downloadServerUrl", server.base,
                "h5ServerUrl", server.base,
                "chatServerUrl", "127.0.0.1",
                "chatServerPort", port,
                "chatServerPorts", port,
                "dynamicConfigMap", Json.map("httpTraceEnabled", false),
                "upgradeFlag", 0);
        if (latestCode > call.num("versionCode")) {
            d.put("upgradeFlag", 1);
            d.put("upgradePolicy", latestPolicy);
            d.put("upgradeType", latestPolicy);
            d.put("upgradeInfo", latestNotes);
            d.put("upgradeDetails", latestNotes);
            d.put("appVersion", latestName);
            d.put("currentVersion", latestName);
            d.put("versionCode", latestCode);
            d.put("fullPackageUrl", server.base + latestPath);
            d.put("fullMd5", latestMd5);
            d.put("fullPackageSize", latestSize);
            d.put("popup", true);
        }
        return d;
    }

    /**
     * Operator's setting: the newest version (versionCode, versionName, notes, policy 1 optional /
     * 2 forced) with its package as the body, kept among the files and served from there;
     * versionCode 0 withdraws the offer.
     */
    private Object setLatestVersion(Call call) throws ApiError {
        if (call.num("versionCode") <= 0) {
            latestCode = 0;
            return Json.map("url", "");
        }
        if (call.body.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "no package");
        }
        latestCode = (int) call.num("versionCode");
        latestName = call.str("versionName");
        latestNotes = call.str("notes");
        latestPolicy = (int) call.num("policy", 1);
        latestPath = server.files.keep("/i/", "apk", "application/vnd.android.package-archive", call.body);
        latestMd5 = md5(call.body);
        latestSize = call.body.length;
        return Json.map("url", server.base + latestPath);
    }

    // ---- sign-in

    private Object sendSms(Call call) throws ApiError {
        String countryCode = call.str("countryCode");
        String mobile = call.str("mobile");
        long ct = call.num("ct");
        String expected = md5(countryCode + mobile + call.params.get("deviceId") + SIGNATURE_SECRET + ct);
        if (mobile.isEmpty() || !expected.equalsIgnoreCase(call.str("code"))) {
            throw new ApiError(ApiError.BAD_SIGNATURE, "请求签名错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobileKey(countryCode, mobile), code);
        StubServer.log(("2".equals(call.str("smsType")) ? "voice" : "SMS") + " code for +" + countryCode + " "
                + mobile + " (interfaceType " + call.str("interfaceType") + "): " + code);
        return Json.map();
    }

    /** Test access to the outbox: the last code sent to ?mobile= (any country code), or "". */
    private Object outbox(Call call) {
        String mobile = call.str("mobile").replace(" ", "");
        String code = "";
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().endsWith(" " + mobile)) {
                code = e.getValue();
            }
        }
        return new StubServer.Raw(200, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
    }

    /** Uses up the code sent to this mobile; 20004 when it is not the one sent. */
    private void checkSmsCode(String countryCode, String mobile, String code) throws ApiError {
        String key = mobileKey(countryCode, mobile);
        String sent = smsCodes.get(key);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError(ApiError.SMS_CODE_WRONG, "验证码错误");
        }
        smsCodes.remove(key);
    }

    private Object joinIn(Call call) throws ApiError {
        String countryCode = call.str("countryCode");
        String mobile = call.str("mobile").replace(" ", "");
        checkSmsCode(countryCode, mobile, call.str("smscode"));
        long now = System.currentTimeMillis();
        User user = byMobile(countryCode, mobile);
        if (user == null) {
            user = new User(nextUid++, now);
            user.countryCode = countryCode;
            user.mobile = mobile;
            users.put(user.uid, user);
            byMobile.put(mobileKey(countryCode, mobile), user.uid);
        }
        user.deviceId = call.str("deviceId");
        Session s = newSession(user.uid, now);
        // "new": the user has not drawn a profile yet, so the app opens its create screen.
        return Json.map("uid", user.uid, "token", s.accessToken, "refreshToken", s.refreshToken,
                "accessExpiresIn", s.accessExpiresIn, "refreshExpiresIn", s.refreshExpiresIn,
                "new", user.name.isEmpty());
    }

    private Object refresh(Call call) throws ApiError {
        Session old = byRefresh.get(call.str("refreshToken"));
        long now = System.currentTimeMillis();
        if (old == null || old.refreshExpiresIn <= now) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        byAccess.remove(old.accessToken);
        byRefresh.remove(old.refreshToken);
        Session s = newSession(old.uid, now);
        return Json.map("uid", s.uid, "accessToken", s.accessToken, "refreshToken", s.refreshToken,
                "accessExpiresIn", s.accessExpiresIn, "refreshExpiresIn", s.refreshExpiresIn);
    }

    private Session newSession(long uid, long now) {
        Session s = new Session(uid, token(), token(), now);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    private Object logout(Call call) {
        for (Iterator<Session> it = byAccess.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.accessToken.equals(call.header("token")) || s.accessToken.equals(call.str("token"))) {
                it.remove();
                byRefresh.remove(s.refreshToken);
            }
        }
        return null;
    }

    /** No WeChat (or other) sign-in service can confirm the code here: always refused. */
    private Object thirdPartyLogin(Call call) throws ApiError {
        throw new ApiError(ApiError.FORBIDDEN, "暂不支持第三方登录，请使用手机号登录");
    }

    // ---- profile

    private Object drawing(Call call) {
        User user = users.get(call.uid);
        applyProfile(user, call);
        return null;
    }

    private Object update(Call call) {
        applyProfile(users.get(call.uid), call);
        return null;
    }

    /** Sets each profile field the call carries. */
    private void applyProfile(User user, Call call) {
        if (call.has("name")) user.name = call.str("name");
        if (call.has("avatar")) user.avatar = call.str("avatar");
        if (call.has("type")) user.type = call.integer("type");
        if (call.has("gender")) user.gender = call.str("gender");
        if (call.has("birthday")) user.birthday = call.str("birthday");
        if (call.has("area")) user.area = call.str("area");
        if (call.has("worldName")) user.worldName = call.str("worldName");
        if (call.has("worldAvatar")) user.worldAvatar = call.str("worldAvatar");
        user.updateTime = System.currentTimeMillis();
        server.notice(server.groups.contactsOf(user.uid), 3000, user.uid, 0, "");
    }

    private Object updateMobile(Call call) throws ApiError {
        User user = users.get(call.uid);
        String mobile = call.str("mobile").replace(" ", "");
        User holder = byMobile(user.countryCode, mobile);
        if (holder != null && holder != user) {
            throw new ApiError(ApiError.MOBILE_TAKEN, "该手机号已被其他账号使用");
        }
        checkSmsCode(user.countryCode, mobile, call.str("smscode"));
        byMobile.remove(mobileKey(user.countryCode, user.mobile));
        user.mobile = mobile;
        byMobile.put(mobileKey(user.countryCode, mobile), user.uid);
        user.updateTime = System.currentTimeMillis();
        return null;
    }

    /** "uids" = "uid_updateTime,...": the users changed since the time the app holds. */
    private Object batchInfo(Call call) {
        List<Object> list = new ArrayList<>();
        for (String item : call.strings("uids")) {
            String[] parts = item.split("_");
            try {
                User u = users.get(Long.parseLong(parts[0]));
                long known = parts.length > 1 ? Long.parseLong(parts[1]) : 0;
                if (u != null && u.updateTime != known) {
                    list.add(u.toJson());
                }
            } catch (NumberFormatException e) {
                // not a uid: skipped
            }
        }
        return Json.map("list", list);
    }

    /** d.data: the caller's profile as a JSON text (UserProfileEntity). */
    private Object getInfo(Call call) {
        return Json.map("data", Json.write(users.get(call.uid).toJson()));
    }

    /** d.userConfig: the caller's settings as a JSON text (ConfigItem). */
    private Object getConfig(Call call) {
        User u = users.get(call.uid);
        return Json.map("userConfig", Json.write(Json.map("tongzhi", u.tongzhi, "xiangling", u.xiangling,
                "zendong", u.zendong)));
    }

    /**
     * Sets the settings the call carries (tongzhi, xiangling, zendong: 0 or 1), as parameters or
     * inside a "userConfig" JSON text; a value of -1 or none leaves a setting as it is.
     */
    private Object updateConfig(Call call) throws ApiError {
        User u = users.get(call.uid);
        com.google.gson.JsonObject json = Json.object(call.str("userConfig"));
        int[] values = {setting(call, json, "tongzhi"), setting(call, json, "xiangling"), setting(call, json, "zendong")};
        for (int v : values) {
            if (v != -1 && v != 0 && v != 1) {
                throw new ApiError(ApiError.BAD_REQUEST, "设置值错误");
            }
        }
        if (values[0] != -1) u.tongzhi = values[0];
        if (values[1] != -1) u.xiangling = values[1];
        if (values[2] != -1) u.zendong = values[2];
        return getConfig(call);
    }

    /** Sets whether comments on the caller's moments notify the caller (notifyType 0 on, 1 off). */
    private Object momentNotify(Call call) throws ApiError {
        int type = (int) call.num("notifyType", -1);
        if (type != 0 && type != 1) {
            throw new ApiError(ApiError.BAD_REQUEST, "设置值错误");
        }
        users.get(call.uid).momentNotify = type;
        return Json.map("notifyType", type);
    }

    private static int setting(Call call, com.google.gson.JsonObject json, String key) {
        if (json != null && json.has(key)) {
            return json.get(key).getAsInt();
        }
        return (int) call.num(key, -1);
    }

    // ---- resource packs

    /**
     * d.data={lastAccessTime, resourceCategoryResults:[{category, resources}]}: the packs added
     * after the app's lastAccessTime; each category names its zip in "zipResource".
     */
    private Object resources(Call call) {
        long since = call.num("lastAccessTime");
        List<Object> results = new ArrayList<>();
        long last = since;
        for (ResourcePack p : packs) {
            if (p.time > since) {
                String zip = Json.write(Json.map("id", p.id, "url", p.path, "md5", p.md5, "size", p.size,
                        "name", p.name + ".zip"));
                results.add(Json.map("category", Json.map("id", p.id, "name", p.name, "description", "",
                        "type", p.type, "subType", 0, "status", 1, "orderId", p.id, "pid", 0, "zipResId", p.id,
                        "isZipNode", 1, "zipResource", zip, "createTime", p.time, "updateTime", p.time,
                        "publishTime", p.time), "resources", new ArrayList<Object>()));
                last = Math.max(last, p.time);
            }
        }
        return Json.map("data", Json.map("lastAccessTime", last, "resourceCategoryResults", results));
    }

    /** Operator's setting: a pack (name, type) whose zip is the body. */
    private Object addResourcePack(Call call) throws ApiError {
        if (call.body.length == 0 || !call.has("name")) {
            throw new ApiError(ApiError.BAD_REQUEST, "no pack");
        }
        long now = Math.max(System.currentTimeMillis(), packs.isEmpty() ? 0 : packs.get(packs.size() - 1).time + 1);
        String path = server.files.keep("/i/", "zip", "application/zip", call.body);
        ResourcePack p = new ResourcePack(packs.size() + 1, call.str("name"), call.integer("type"), path,
                md5(call.body), call.body.length, now);
        packs.add(p);
        return Json.map("id", p.id, "url", path);
    }

    private Object registerPushToken(Call call) {
        users.get(call.uid).pushToken = call.str("deviceToken");
        return null;
    }

    /** The operator's view of the push token a user's app registered. */
    private Object pushTokenOf(Call call) {
        User user = users.get(call.num("uid"));
        return Json.map("deviceToken", user == null || user.pushToken == null ? "" : user.pushToken);
    }

    /** The user's QR code as PNG bytes; the text carries "&uid=" and "&name=" as the app's scanner reads. */
    private Object qrCode(Call call) throws ApiError {
        User user = users.get(call.uid);
        try {
            String text = server.base + "/download.html?source=qrcode&uid=" + user.uid + "&name="
                    + URLEncoder.encode(user.name, "UTF-8");
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
            return new StubServer.Raw(200, "image/png", png(m));
        } catch (WriterException | UnsupportedEncodingException e) {
            throw new ApiError(ApiError.BAD_REQUEST, e.getMessage());
        }
    }

    /** A PNG of the matrix (black modules on white). */
    private static byte[] png(BitMatrix m) {
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return StubServer.png(image);
    }

    // ---- helpers

    private static String mobileKey(String countryCode, String mobile) {
        return countryCode + " " + mobile;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** MD5 hex, as the app's HashUtils.hash signs the SMS request. */
    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
