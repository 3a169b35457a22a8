package com.obdarex.core.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.login.provider.LoginUserContentProvider;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.event.AlbumList;
import com.obdarex.core.process.event.ListQueryResponse;
import com.obdarex.core.process.event.PhotoListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.host.Server;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A request sent the way the screens send it goes through ProcessManager to its processor, to the
 * replacement server, and comes back as the event the screen listens for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class ProcessFlowTest {
    private static final String BASE = "http://127.0.0.1:" + Server.HTTP_PORT;

    private String token;
    private long uid;

    /** A new user signs in by SMS code, as the login screens store it, with the config fetched. */
    @Before
    public void signIn() throws Exception {
        Server.ensureStarted();
        String mobile = "137" + (System.nanoTime() % 100000000L + 100000000L) / 10;
        long ct = System.currentTimeMillis();
        post("/user/sendsms", "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct));
        JSONObject d = post("/user/joinin", "mobile", mobile, "smscode", smsCode(mobile), "countryCode", "86",
                "deviceId", "dev1").getJSONObject("d");
        token = d.getString("token");
        uid = d.getLong("uid");

        HttpConfigManager.getInstance().refreshConfig();
        for (int i = 0; i < 100 && !HttpConfigManager.getInstance().getApiUrl().startsWith(BASE); i++) {
            Thread.sleep(50);
        }
        Robolectric.setupContentProvider(LoginUserContentProvider.class, LoginUserContentProvider.CONTENT_URI.getAuthority());
        LoginUserDbWriter.writeUser(d.getLong("uid"), token, "dev1", true, false, d.getLong("accessExpiresIn"),
                d.getLong("refreshExpiresIn"), d.getString("refreshToken"), 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void groupListRequestComesBackWithTheUsersGroups() throws Exception {
        long gid = post("/group/v2/create", "name", "Home").getJSONObject("d").getLong("gid");
        BlockingQueue<ResponseEntity> events = listen(4097);

        // The group list cache asks for the list this way.
        GroupCommands.sendCloseSession();

        AlbumList list = (AlbumList) events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no group list event", list);
        assertEquals(0, list.getResultCode());
        GroupInfo group = list.getAlbums().get(0);
        assertEquals(gid, group.getId());
        assertEquals("Home", group.getName());
    }

    @Test
    public void memberRequestOfTheGroupCacheComesBackWithTheMembers() throws Exception {
        long gid = post("/group/v2/create", "name", "Club").getJSONObject("d").getLong("gid");
        BlockingQueue<ResponseEntity> events = listen(4098);

        // The group's member cache asks for the members this way.
        GroupCommands.sendGroupQuit(gid);

        PhotoListRequest members = (PhotoListRequest) events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no member list event", members);
        assertEquals(gid, members.getAlbumId());
        assertEquals(1, members.getPhotos().size());
        assertEquals(uid, members.getPhotos().get(0).getUid());
    }

    @Test
    public void feedListRequestComesBackWithTheGroupsPosts() throws Exception {
        long gid = post("/group/v2/create", "name", "Trip").getJSONObject("d").getLong("gid");
        post("/feed/news/add", "gid", "" + gid, "news_json", "{\"cont\":[{\"type\":1,\"cont\":\"hello\"}]}");
        BlockingQueue<ResponseEntity> events = listen(61442);

        // The group feed screen asks for the newest posts this way.
        FeedCommands.requestFeedList(gid, 20, 0);

        ListQueryResponse list = (ListQueryResponse) events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no feed list event", list);
        assertEquals(0, list.getResultCode());
        assertEquals(1, list.getItems().size());
        Moment moment = list.getItems().get(0);
        assertEquals(gid, moment.getGid());
        assertTrue(moment.getNewsId() > 0);
    }

    private static BlockingQueue<ResponseEntity> listen(int eventId) {
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(10);
        ProcessListener listener = new ProcessListener() {
            @Override
            public void onProcessEvent(ResponseEntity event) {
                events.offer(event);
            }
        };
        LISTENERS[0] = listener;
        ProcessManager.getInstance().addListener(eventId, listener);
        return events;
    }

    /** ProcessManager holds listeners weakly; this keeps the current one alive. */
    private static final ProcessListener[] LISTENERS = new ProcessListener[1];

    private JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        JSONObject answer = new JSONObject(read(c.getInputStream()));
        assertEquals(path + ": " + answer, 0, answer.optInt("c"));
        return answer;
    }

    private static String smsCode(String mobile) throws Exception {
        return read(new URL(BASE + "/stub/sms?mobile=" + mobile).openStream());
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
