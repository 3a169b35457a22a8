package com.obdarex.withu.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.host.AppHost;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.core.login.provider.LoginUserContentProvider;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.host.Server;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The members of a live test: the one the app is signed in as, and others who use the server
 * directly (HTTP and the socket), as their own phones would.
 */
final class Members {

    static final String BASE = "http://127.0.0.1:" + Server.HTTP_PORT;
    private static final AtomicLong NEXT_MOBILE = new AtomicLong(13700000000L + (System.nanoTime() / 1000) % 9000000L * 10);

    /** A member on the server: token, uid, and a socket once logged in. */
    static final class Member {
        final String token;
        final long uid;
        final JSONObject session;
        Socket socket;

        Member(JSONObject session) throws Exception {
            this.session = session;
            this.token = session.getString("token");
            this.uid = session.getLong("uid");
        }

        JSONObject post(String path, String... params) throws Exception {
            return Members.post(token, path, params);
        }

        /** Logs in on the socket, as the app's socket client does. */
        Member online() throws Exception {
            socket = new Socket("127.0.0.1", Server.HTTP_PORT + 1);
            socket.setSoTimeout(200);
            write("{\"t\":0,\"d\":{\"token\":\"" + token + "\",\"deviceId\":\"dev1\",\"devtype\":\"MOBILE\"}}");
            assertEquals(0, next(0).getInt("c"));
            return this;
        }

        void write(String json) throws Exception {
            byte[] bytes = json.getBytes("UTF-8");
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }

        /** The next packet of type t pushed to this member, waiting while the app runs. */
        JSONObject next(int t) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    JSONObject packet = new JSONObject(new String(bytes, "UTF-8"));
                    if (packet.optInt("t") == t) {
                        return packet;
                    }
                } catch (SocketTimeoutException e) {
                    ShadowLooper.idleMainLooper();
                }
            }
            fail("no packet of type " + t);
            return null;
        }
    }

    private Members() {
    }

    /** A new member signed up on the server by SMS code. */
    static Member signUp() throws Exception {
        Server.ensureStarted();
        String mobile = String.valueOf(NEXT_MOBILE.incrementAndGet());
        long ct = System.currentTimeMillis();
        post(null, "/user/sendsms", "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct));
        String code = read(new URL(BASE + "/stub/sms?mobile=" + mobile).openStream());
        JSONObject d = post(null, "/user/joinin", "mobile", mobile, "smscode", code, "countryCode", "86",
                "deviceId", "dev1").getJSONObject("d");
        Member member = new Member(d);
        member.post("/user/update", "name", "Member" + member.uid);
        return member;
    }

    /** The app signs in as this member, as its sign-in screens store the user. */
    static Member signInApp(Member member) throws Exception {
        HttpConfigManager.getInstance().refreshConfig();
        waitUntil("the app's server address", () -> HttpConfigManager.getInstance().getApiUrl().startsWith(BASE));
        Robolectric.setupContentProvider(LoginUserContentProvider.class, LoginUserContentProvider.CONTENT_URI.getAuthority());
        JSONObject d = member.session;
        LoginUserDbWriter.writeUser(member.uid, member.token, "dev1", true, false, d.getLong("accessExpiresIn"),
                d.getLong("refreshExpiresIn"), d.getString("refreshToken"), 0);
        ShadowLooper.idleMainLooper();
        return member;
    }

    /** The app's main screen, as the sign-in screens leave it for a signed-in member, on its group tab. */
    static QinJianMainActivity main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QinJianMainActivity.class);
        intent.putExtra("key_type", 1);
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** On the main screen's group tab, opens the group of this name: its feed screen. */
    static FeedFlowActivity openGroup(QinJianMainActivity main, String name) throws Exception {
        View[] row = new View[1];
        waitUntil("the group " + name, () -> (row[0] = find(main.getWindow().getDecorView(), name)) != null);
        while (!row[0].isClickable() && row[0].getParent() instanceof View) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        return (FeedFlowActivity) AppHost.open(started(FeedFlowActivity.class));
    }

    /** The screen of this type the app asked to open. */
    static Intent started(Class<? extends android.app.Activity> type) {
        Intent[] found = new Intent[1];
        waitUntil("the app to open " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view of this type under root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown view whose text is this one. */
    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves what a dialog window (a live's layer) shows as target/screen-NAME.png. */
    static void show(android.app.Dialog dialog, String name) throws Exception {
        android.view.View root = dialog.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The phone is on Wi-Fi. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A group of the owner with the others in it. */
    static long group(Member owner, Member... others) throws Exception {
        long gid = owner.post("/group/v2/create", "name", "Family " + owner.uid).getJSONObject("d").getLong("gid");
        for (Member m : others) {
            owner.post("/group/invite/uid", "gid", "" + gid, "uid", "" + m.uid);
            m.post("/group/user/confirm", "gid", "" + gid, "uid", "" + owner.uid, "confirm", "1");
        }
        return gid;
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

    static JSONObject post(String token, String path, String... params) throws Exception {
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
