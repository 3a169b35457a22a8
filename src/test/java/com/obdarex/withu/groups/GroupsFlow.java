package com.obdarex.withu.groups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the group tests share: users signed up on the server (sendsms, joinin) and signed in to the
 * app by its own LoginUserDbWriter, the server's answers for setting up and checking, and the
 * steps a user takes on the screens.
 */
final class GroupsFlow {

    private static final AtomicLong NEXT_MOBILE = new AtomicLong(13700000000L + (System.nanoTime() / 1000) % 9000000L * 10);

    /** A user the server knows, with the tokens joinin gave. */
    static final class User {
        long uid;
        String token;
        String refreshToken;
        long accessExpiresIn;
        long refreshExpiresIn;
    }

    private GroupsFlow() {
    }

    /** Signs a new user up on the server and gives them a name. */
    static User signUp(String name) throws Exception {
        Server.ensureStarted();
        String mobile = String.valueOf(NEXT_MOBILE.incrementAndGet());
        long ct = System.currentTimeMillis();
        String sign = md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct);
        post("/user/sendsms", null, "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", sign, "loginVersion", "1");
        String code = raw("/stub/sms?mobile=" + mobile);
        JsonObject d = post("/user/joinin", null, "mobile", mobile, "smscode", code, "countryCode", "86",
                "deviceId", "dev1").getAsJsonObject("d");
        User user = new User();
        user.uid = d.get("uid").getAsLong();
        user.token = d.get("token").getAsString();
        user.refreshToken = d.get("refreshToken").getAsString();
        user.accessExpiresIn = d.get("accessExpiresIn").getAsLong();
        user.refreshExpiresIn = d.get("refreshExpiresIn").getAsLong();
        post("/user/drawing", user.token, "name", name, "type", "2", "gender", "0");
        return user;
    }

    /**
     * The user is signed in (as the sign-in screens leave it) and the app's main screen opens on
     * its group tab (as startWithTab opens it).
     */
    static QinJianMainActivity signIn(User user) throws Exception {
        LoginUserDbWriter.writeUser(user.uid, user.token, "dev1", true, false, user.accessExpiresIn,
                user.refreshExpiresIn, user.refreshToken, 0);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QinJianMainActivity.class);
        intent.putExtra("key_type", 1);
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The group tab of the main screen. */
    static HomeMainGroupFragment groupTab(QinJianMainActivity main) {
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

    /** A group of this user made on the server. */
    static long createGroup(User owner, String name) throws Exception {
        return post("/group/v2/create", owner.token, "name", name, "verifyType", "1", "verify", "0")
                .getAsJsonObject("d").get("gid").getAsLong();
    }

    /** The user joins the group by an invite of the owner, as the invite screens would. */
    static void join(User owner, long gid, User member) throws Exception {
        post("/group/invite/uid", owner.token, "gid", "" + gid, "uid", "" + member.uid);
        post("/group/user/confirm", member.token, "gid", "" + gid, "uid", "" + owner.uid, "confirm", "1");
    }

    /** The group as the server holds it for this user. */
    static JsonObject group(User user, long gid) throws Exception {
        return post("/group/getGroupInfo", user.token, "gid", "" + gid).getAsJsonObject("d");
    }

    /** The present member of the group with this uid, or null. */
    static JsonObject member(User user, long gid, long uid) throws Exception {
        JsonObject d = post("/group/findGroupUsers", user.token, "gid", "" + gid, "lastAccessTime", "0")
                .getAsJsonObject("d");
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsLong() == uid && m.get("status").getAsInt() == 1) {
                return m;
            }
        }
        return null;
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

    /** Opens a screen of this type that the app started for a result, and hands its result back. */
    static void answer(FragmentActivity from, Activity screen) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The picture screen hands back one photo, as after the user took or chose it. */
    static void pickPhoto(Activity from) throws Exception {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals("com.obdarex.withu.activity.PictureActivity", request.getComponent().getClassName());
        File file = new File(from.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<JyPhoto> photos = new ArrayList<>();
        JyPhoto photo = new JyPhoto();
        photo.setLargePicture(file.getAbsolutePath());
        photos.add(photo);
        Intent picked = new Intent();
        picked.putParcelableArrayListExtra("key_avatarpath", photos);
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
    }

    /** Types as a keyboard does: one character at a time, at the end. */
    static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps as a user does, more than half a second after the last tap (screens drop quicker repeats). */
    static void tap(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first shown text view under root that reads this text. */
    static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("nothing reads \"" + text + "\"");
        }
        tap(view);
    }

    /** The row of the list that shows this text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

    private static String raw(String pathAndQuery) throws Exception {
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
