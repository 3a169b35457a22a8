package com.obdarex.withu.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.UserInfoChatListFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat tests share: users signed up on the server and signed in to the app by its own
 * LoginUserDbWriter, groups set up on the server, the other member of a chat as a socket client of
 * the server, and the steps the app's user takes on the screens.
 */
final class ChatFlow {

    private static final AtomicLong NEXT_MOBILE = new AtomicLong(13600000000L + (System.nanoTime() / 1000) % 9000000L * 10);
    private static final AtomicLong NEXT_CI = new AtomicLong(1);

    /** A user the server knows, with the tokens joinin gave. */
    static final class User {
        long uid;
        String name;
        String token;
        String refreshToken;
        long accessExpiresIn;
        long refreshExpiresIn;
    }

    /** Another member on the chat socket, as a second phone would be: sends chat packets, reads pushes. */
    static final class Peer implements AutoCloseable {
        final User user;
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;

        Peer(User user) throws Exception {
            this.user = user;
            socket = new Socket("127.0.0.1", Server.HTTP_PORT + 1);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            write("{\"t\":0,\"d\":{\"token\":\"" + user.token + "\",\"deviceId\":\"dev2\",\"devtype\":\"MOBILE\"}}");
            assertEquals(0, read(5000).get("c").getAsInt());
        }

        /** Sends a chat message (t=1) with the given body fields to the group's chat. */
        void send(long gid, int type, String... fields) throws Exception {
            JsonObject d = new JsonObject();
            d.addProperty("type", type);
            d.addProperty("to_type", 1);
            d.addProperty("to_id", gid);
            d.addProperty("gid", gid);
            d.addProperty("ci", NEXT_CI.incrementAndGet());
            d.addProperty("btype", 0);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                d.addProperty(fields[i], fields[i + 1]);
            }
            JsonObject packet = new JsonObject();
            packet.addProperty("t", 1);
            packet.addProperty("v", 1);
            packet.addProperty("rid", NEXT_CI.incrementAndGet());
            packet.addProperty("uid", user.uid);
            packet.add("d", d);
            write(packet.toString());
        }

        /** The next chat message pushed to this member (t=2), or null when none comes in time. */
        JsonObject nextMessage(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                JsonObject frame = read(Math.max(1, end - System.currentTimeMillis()));
                if (frame == null) {
                    return null;
                }
                if (frame.get("t").getAsInt() == 2) {
                    return frame.getAsJsonObject("d").getAsJsonObject("msg");
                }
            }
            return null;
        }

        private void write(String json) throws Exception {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            }
        }

        private JsonObject read(long millis) throws Exception {
            socket.setSoTimeout((int) millis);
            try {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (SocketTimeoutException e) {
                return null;
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    private ChatFlow() {
    }

    /** Signs a new user up on the server and gives them a name. */
    static User signUp(String name) throws Exception {
        Server.ensureStarted();
        String mobile = String.valueOf(NEXT_MOBILE.incrementAndGet());
        long ct = System.currentTimeMillis();
        post("/user/sendsms", null, "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct), "loginVersion", "1");
        String code = raw("/stub/sms?mobile=" + mobile);
        JsonObject d = post("/user/joinin", null, "mobile", mobile, "smscode", code, "countryCode", "86",
                "deviceId", "dev1").getAsJsonObject("d");
        User user = new User();
        user.uid = d.get("uid").getAsLong();
        user.name = name;
        user.token = d.get("token").getAsString();
        user.refreshToken = d.get("refreshToken").getAsString();
        user.accessExpiresIn = d.get("accessExpiresIn").getAsLong();
        user.refreshExpiresIn = d.get("refreshExpiresIn").getAsLong();
        post("/user/drawing", user.token, "name", name, "type", "2", "gender", "0");
        return user;
    }

    /** The user is signed in (as the sign-in screens leave it) and the app's main screen opens. */
    static QinJianMainActivity signIn(User user) throws Exception {
        LoginUserDbWriter.writeUser(user.uid, user.token, "dev1", true, false, user.accessExpiresIn,
                user.refreshExpiresIn, user.refreshToken, 0);
        ShadowLooper.idleMainLooper();
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QinJianMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A group of this owner, with the members joined by the owner's invite. */
    static long group(String name, User owner, User... members) throws Exception {
        long gid = post("/group/v2/create", owner.token, "name", name, "verifyType", "1", "verify", "0")
                .getAsJsonObject("d").get("gid").getAsLong();
        for (User member : members) {
            post("/group/invite/uid", owner.token, "gid", "" + gid, "uid", "" + member.uid);
            post("/group/user/confirm", member.token, "gid", "" + gid, "uid", "" + owner.uid, "confirm", "1");
        }
        return gid;
    }

    /** The fragment of this type that the activity shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(QinJianMainActivity main, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil("the " + type.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** Waits for the app to start a screen of this type, and opens it as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil("the app to open " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return (T) AppHost.open(started[0]);
    }

    /** The conversations tab of the main screen, once it lists a row showing this text. */
    static ListView conversations(QinJianMainActivity main, String text) {
        main.onTabSelected(2);
        UserInfoChatListFragment tab = fragment(main, UserInfoChatListFragment.class);
        ListView list = (ListView) tab.getView().findViewById(R.id.fragment_user_chat_listview);
        waitUntil("a conversation showing " + text, () -> find(list, text) != null);
        return list;
    }

    /** A tap on the conversation row showing this text (on its front, as a finger does); the chat opens. */
    static ChatListActivity openChat(QinJianMainActivity main, ListView list, String text) throws Exception {
        View row = find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        return next(main, ChatListActivity.class);
    }

    /** Runs the main looper (and what the app's threads post to it) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for a while, for what must not happen. */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Types as a keyboard does: one character at a time, at the end. */
    static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view under root that shows this text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out again, so rows for new items are bound. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static JsonObject post(String path, String token, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.HTTP_PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
        assertEquals(path + " answers " + answer, 0, answer.get("c").getAsInt());
        return answer;
    }

    /** Uploads bytes as the other member's phone does (the raw body to an upload path); the server path. */
    static String upload(User user, String path, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.HTTP_PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setRequestProperty("token", user.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        JsonObject answer = JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
        assertEquals(path + " answers " + answer, 0, answer.get("c").getAsInt());
        return answer.getAsJsonObject("d").get("url").getAsString();
    }

    /** A small picture in the app's files, as a camera leaves one. */
    static String photoFile(Activity activity) throws Exception {
        java.io.File file = new java.io.File(activity.getFilesDir(), "photo" + System.nanoTime() + ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The chat's rows of this type, once laid out. */
    static <T extends View> java.util.List<T> rows(RecyclerView list, Class<T> type) {
        layout(list);
        java.util.List<T> found = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                found.add(type.cast(list.getChildAt(i)));
            }
        }
        return found;
    }

    static String raw(String pathAndQuery) throws Exception {
        return read(new URL("http://127.0.0.1:" + Server.HTTP_PORT + pathAndQuery).openStream());
    }

    private static String read(InputStream in) {
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
