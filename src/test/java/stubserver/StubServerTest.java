package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Drives the replacement server over HTTP and its socket the way the app does. */
public class StubServerTest {

    private static final Map<String, Long> UIDS = new HashMap<>();
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.HTTP_PORT);
    }

    @Test
    public void signsUpBySmsCodeAndCallsWithTheToken() throws IOException {
        JsonObject config = post("/config/commons", null, "os", "Android").getAsJsonObject("d");
        assertEquals("http://127.0.0.1:18086", config.get("apiServerUrl").getAsString());
        assertEquals("18087", config.get("chatServerPort").getAsString());

        String token = signUp("13912340001");
        assertEquals(0, code(post("/user/drawing", token, "name", "Ann", "type", "2", "gender", "0")));
        JsonObject info = post("/user/batch/info", token, "uids", uidOf(token) + "_0").getAsJsonObject("d");
        assertEquals("Ann", info.getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void refusesAWrongSmsCodeAndAnUnknownToken() throws IOException {
        sendSms("13912340002");
        String wrong = "000000".equals(server.smsCode("13912340002")) ? "111111" : "000000";
        assertEquals(ApiError.SMS_CODE_WRONG, code(post("/user/joinin", null, "mobile", "13912340002",
                "smscode", wrong, "countryCode", "86")));
        assertEquals(ApiError.TOKEN_INVALID, code(post("/user/batch/info", "nosuchtoken", "uids", "1_0")));
    }

    @Test
    public void pushesAGroupChatMessageToTheOtherMember() throws IOException {
        String ann = signUp("13912340003");
        String bob = signUp("13912340004");
        long gid = post("/group/v2/create", ann, "name", "Home").getAsJsonObject("d").get("gid").getAsLong();
        assertEquals(0, code(post("/group/invite/uid", ann, "gid", "" + gid, "uid", "" + uidOf(bob))));
        JsonObject joined = post("/group/user/confirm", bob, "gid", "" + gid, "uid", "" + uidOf(ann), "confirm", "1");
        assertEquals(3, joined.getAsJsonObject("d").get("status").getAsInt());

        try (Socket a = login(ann); Socket b = login(bob)) {
            write(a, "{\"t\":1,\"v\":1,\"rid\":7,\"d\":{\"type\":1,\"to_type\":1,\"to_id\":" + gid + ",\"gid\":" + gid
                    + ",\"ci\":42,\"content\":\"hi\"}}");
            JsonObject ack = read(a);
            assertEquals(3, ack.get("t").getAsInt());
            assertEquals(42, ack.getAsJsonObject("d").get("ci").getAsLong());
            JsonObject push = read(b);
            assertEquals(2, push.get("t").getAsInt());
            assertEquals("hi", push.getAsJsonObject("d").getAsJsonObject("msg").get("content").getAsString());
        }
    }

    @Test
    public void movesAnUploadedPhotoToAnotherAlbumOfTheGroup() throws IOException {
        String ann = signUp("13912340005");
        long gid = post("/group/v2/create", ann, "name", "Photos").getAsJsonObject("d").get("gid").getAsLong();
        assertEquals(ApiError.BAD_REQUEST, code(post("/feed/album/add", ann, "gid", "" + gid, "title", " ")));
        long trip = post("/feed/album/add", ann, "gid", "" + gid, "title", "Trip").getAsJsonObject("d").get("album_id").getAsLong();
        long home = post("/feed/album/add", ann, "gid", "" + gid, "title", "Home").getAsJsonObject("d").get("album_id").getAsLong();
        String url = post("/upload/upload.do", ann, "file1", "jpegbytes").getAsJsonObject("d").get("url").getAsString();
        assertEquals(ApiError.BAD_REQUEST, code(post("/feed/photo/add", ann, "album_id", "" + trip, "url", "/p/none.jpg")));
        long photo = post("/feed/photo/add", ann, "album_id", "" + trip, "url", url).getAsJsonObject("d").get("photo_id").getAsLong();

        assertEquals(0, code(post("/feed/photo/move", ann, "gid", "" + gid, "album_id", "" + trip,
                "to_album_id", "" + home, "photo_id", "" + photo)));
        JsonObject moved = post("/feed/photo/list", ann, "gid", "" + gid, "album_id", "" + home).getAsJsonObject("d");
        assertEquals(url, moved.getAsJsonArray("list").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals(0, post("/feed/photo/list", ann, "gid", "" + gid, "album_id", "" + trip).getAsJsonObject("d")
                .getAsJsonArray("list").size());
    }

    @Test
    public void pushesBarrageToTheHostOfALiveItsViewerJoined() throws IOException {
        String ann = signUp("13912340006");
        String bob = signUp("13912340007");
        long gid = post("/group/v2/create", ann, "name", "Live").getAsJsonObject("d").get("gid").getAsLong();
        post("/group/invite/uid", ann, "gid", "" + gid, "uid", "" + uidOf(bob));
        post("/group/user/confirm", bob, "gid", "" + gid, "uid", "" + uidOf(ann), "confirm", "1");
        long live = post("/live/host/init", ann, "gid", "" + gid).getAsJsonObject("d").get("liveId").getAsLong();

        try (Socket a = login(ann); Socket b = login(bob)) {
            assertEquals(0, code(post("/live/host/start", ann, "liveId", "" + live, "title", "Party")));
            assertEquals(14001, read(b).getAsJsonObject("d").getAsJsonObject("msg").get("ctype").getAsInt());
            write(b, "{\"t\":48,\"v\":1,\"rid\":1,\"d\":{\"live_id\":" + live + ",\"status\":1}}");
            JsonObject joined = read(a);
            assertEquals(49, joined.get("t").getAsInt());
            assertEquals(uidOf(bob), joined.getAsJsonObject("d").get("uid").getAsLong());
            write(b, "{\"t\":46,\"v\":1,\"rid\":2,\"d\":{\"live_id\":" + live + ",\"mtype\":1,\"content\":\" \"}}");
            write(b, "{\"t\":46,\"v\":1,\"rid\":3,\"d\":{\"live_id\":" + live + ",\"mtype\":1,\"content\":\"wow\"}}");
            JsonObject barrage = read(a);
            assertEquals(47, barrage.get("t").getAsInt());
            assertEquals("wow", barrage.getAsJsonObject("d").getAsJsonArray("msgs").get(0).getAsJsonObject()
                    .get("content").getAsString());
        }
        assertEquals(1, post("/live/watch/danmuku", bob, "liveId", "" + live, "start", "0").getAsJsonObject("d")
                .get("count").getAsInt());
    }

    @Test
    public void searchesOpenGroupsAndCountsTheWordsAsHotWords() throws IOException {
        String ann = signUp("13912340008");
        String bob = signUp("13912340009");
        post("/group/v2/create", ann, "name", "Chess club", "verifyType", "4");
        post("/group/v2/create", ann, "name", "Chess family", "verifyType", "1");
        assertEquals(0, get("/world/search", bob, "q", " ").getAsJsonObject("d").get("total").getAsInt());
        JsonObject found = get("/world/search", bob, "q", "chess").getAsJsonObject("d");
        assertEquals(1, found.get("total").getAsInt());
        assertEquals("Chess club", found.getAsJsonArray("results").get(0).getAsJsonObject().get("name").getAsString());
        get("/world/search", ann, "q", "CHESS");
        JsonObject hot = get("/world/hotwords", bob).getAsJsonArray("d").get(0).getAsJsonObject();
        assertEquals("chess", hot.get("name").getAsString());
        assertEquals(2, hot.get("count").getAsInt());
    }

    @Test
    public void offersAnUpgradeOnlyToAnOlderApp() throws IOException {
        String url = server.setLatestVersion(200, "2.0.0", "fixes", 1, "apk".getBytes(StandardCharsets.UTF_8));
        try {
            JsonObject old = post("/config/commons", null, "versionCode", "100").getAsJsonObject("d");
            assertEquals(1, old.get("upgradeFlag").getAsInt());
            assertEquals(url, old.get("fullPackageUrl").getAsString());
            assertEquals(UserHandler.md5("apk"), old.get("fullMd5").getAsString());
            assertEquals(0, post("/config/commons", null, "versionCode", "200").getAsJsonObject("d").get("upgradeFlag").getAsInt());
        } finally {
            server.setLatestVersion(0, "", "", 1, new byte[0]);
        }
    }

    @Test
    public void countsMomentCommentsNewerThanTheFetchedNotices() throws IOException {
        String ann = signUp("13912340010");
        String bob = signUp("13912340011");
        String moment = post("/feed/moment/add", ann, "cont", "{\"cont\":[]}").getAsJsonObject("d").get("news_id").getAsString();
        post("/feed/moment/comment/add", bob, "momentId", moment, "cont", "Hi");
        assertEquals(1, post("/feed/moment/unread", ann).getAsJsonObject("d").get("count").getAsInt());

        post("/feed/comment/messages", ann, "timestamp", "0");
        assertEquals(0, post("/feed/moment/unread", ann).getAsJsonObject("d").get("count").getAsInt());
        long time = post("/feed/moment/comment/add", bob, "momentId", moment, "cont", "Again").getAsJsonObject("d")
                .get("create_time").getAsLong();
        JsonObject unread = post("/feed/moment/unread", ann).getAsJsonObject("d");
        assertEquals(1, unread.get("count").getAsInt());
        assertEquals(time, unread.get("time").getAsLong());
    }

    // ---- as the app calls

    private static String signUp(String mobile) throws IOException {
        sendSms(mobile);
        JsonObject join = post("/user/joinin", null, "mobile", mobile, "smscode", server.smsCode(mobile),
                "countryCode", "86", "deviceId", "dev1");
        JsonObject d = join.getAsJsonObject("d");
        assertTrue(d.get("new").getAsBoolean());
        assertTrue(d.get("accessExpiresIn").getAsLong() > System.currentTimeMillis());
        UIDS.put(d.get("token").getAsString(), d.get("uid").getAsLong());
        return d.get("token").getAsString();
    }

    private static void sendSms(String mobile) throws IOException {
        long ct = System.currentTimeMillis();
        String sign = UserHandler.md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct);
        assertEquals(0, code(post("/user/sendsms", null, "mobile", mobile, "deviceId", "dev1", "interfaceType", "1",
                "countryCode", "86", "ct", "" + ct, "code", sign, "loginVersion", "1")));
    }

    private static long uidOf(String token) {
        return UIDS.get(token);
    }

    private static int code(JsonObject answer) {
        return answer.get("c").getAsInt();
    }

    private static JsonObject get(String path, String token, String... params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18086" + path + query).openConnection();
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return Json.object(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
        }
    }

    private static JsonObject post(String path, String token, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18086" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return Json.object(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
        }
    }

    private static Socket login(String token) throws IOException {
        Socket s = new Socket("127.0.0.1", server.getSocketPort());
        s.setSoTimeout(5000);
        write(s, "{\"t\":0,\"d\":{\"token\":\"" + token + "\",\"deviceId\":\"dev1\",\"devtype\":\"MOBILE\"}}");
        JsonObject answer = read(s);
        assertEquals(0, answer.get("c").getAsInt());
        assertEquals(uidOf(token), answer.get("uid").getAsLong());
        write(s, "{\"t\":99}");
        assertEquals(99, read(s).get("t").getAsInt());
        return s;
    }

    private static void write(Socket s, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private static JsonObject read(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return Json.object(new String(bytes, StandardCharsets.UTF_8));
    }
}
