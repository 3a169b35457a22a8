package com.obdarex.withu.world;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the world tests share: users signed up on the server and signed in to the app as the
 * sign-in screens leave them, the server's operator calls, and the steps a user takes.
 */
final class World {

    private static final AtomicLong NEXT_MOBILE = new AtomicLong(13600000000L + (System.nanoTime() / 1000) % 9000000L * 10);

    /** A user the server knows, with the tokens joinin gave. */
    static final class User {
        long uid;
        String token;
        String refreshToken;
        long accessExpiresIn;
        long refreshExpiresIn;
    }

    private World() {
    }

    static StubServer server() {
        Server.ensureStarted();
        return StubServer.start(Server.HTTP_PORT);
    }

    /** Signs a new user up on the server and gives them a name. */
    static User signUp(String name) throws Exception {
        String mobile = String.valueOf(NEXT_MOBILE.incrementAndGet());
        long ct = System.currentTimeMillis();
        String sign = md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct);
        post("/user/sendsms", null, "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", sign, "loginVersion", "1");
        JsonObject d = post("/user/joinin", null, "mobile", mobile, "smscode", server().smsCode(mobile),
                "countryCode", "86", "deviceId", "dev1").getAsJsonObject("d");
        User user = new User();
        user.uid = d.get("uid").getAsLong();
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
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens the group tab of the main screen. */
    static HomeMainGroupFragment groupTab(QinJianMainActivity main) {
        ((ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout)).getChildAt(1).performClick();
        HomeMainGroupFragment[] tab = new HomeMainGroupFragment[1];
        waitUntil("the group tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeMainGroupFragment && f.getView() != null) {
                    tab[0] = (HomeMainGroupFragment) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** An open group (verifyType 4) of this user, made on the server. */
    static long openGroup(User owner, String name, String description) throws Exception {
        return post("/group/v2/create", owner.token, "name", name, "description", description, "verifyType", "4",
                "verify", "0").getAsJsonObject("d").get("gid").getAsLong();
    }

    /** A text post of this member in the group; returns its news id. */
    static long post(User member, long gid, String text) throws Exception {
        return post("/feed/news/add", member.token, "gid", "" + gid,
                "news_json", "{\"cont\":[{\"type\":1,\"cont\":\"" + text + "\"}]}")
                .getAsJsonObject("d").get("news_id").getAsLong();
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

    /** Waits for the app to start a screen of this type, and opens it as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) throws Exception {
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
        T activity = (T) AppHost.open(started[0]);
        AppHost.show(activity);
        return activity;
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

    /** The shown text view under root that reads this text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.isShown() ? root : null;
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

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static JsonObject post(String path, String token, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        server();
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
        JsonObject answer;
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            answer = JsonParser.parseString(s.hasNext() ? s.next() : "").getAsJsonObject();
        }
        assertEquals(path + " answers " + answer, 0, answer.get("c").getAsInt());
        return answer;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
