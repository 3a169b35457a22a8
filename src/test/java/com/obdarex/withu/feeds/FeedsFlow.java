package com.obdarex.withu.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the feed tests share: members signed up on the server (the others use it as their own
 * phones would), the app signed in as one of them, and the steps a user takes on the screens.
 */
final class FeedsFlow {

    private static final AtomicLong NEXT_MOBILE = new AtomicLong(13600000000L + (System.nanoTime() / 1000) % 9000000L * 10);

    /** A member the server knows, with the tokens joinin gave. */
    static final class User {
        long uid;
        String token;
        String refreshToken;
        long accessExpiresIn;
        long refreshExpiresIn;

        JsonObject post(String path, String... params) throws Exception {
            return FeedsFlow.post(path, token, params);
        }
    }

    private FeedsFlow() {
    }

    /** Signs a new member up on the server and gives them a name. */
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

    /** A group of the owner with the members in it (invited and accepted). */
    static long group(User owner, String name, User... members) throws Exception {
        return group(owner, name, 1, members);
    }

    /** A group of this verify type (4: open to everyone) with the members in it. */
    static long group(User owner, String name, int verifyType, User... members) throws Exception {
        long gid = owner.post("/group/v2/create", "name", name, "verifyType", "" + verifyType, "verify", "0")
                .getAsJsonObject("d").get("gid").getAsLong();
        for (User m : members) {
            owner.post("/group/invite/uid", "gid", "" + gid, "uid", "" + m.uid);
            m.post("/group/user/confirm", "gid", "" + gid, "uid", "" + owner.uid, "confirm", "1");
        }
        return gid;
    }

    /** A text post of this member in the group, made on the server; its news id. */
    static long postText(User user, long gid, String text) throws Exception {
        JsonObject item = new JsonObject();
        item.addProperty("type", 1);
        item.addProperty("cont", text);
        JsonArray cont = new JsonArray();
        cont.add(item);
        JsonObject news = new JsonObject();
        news.add("cont", cont);
        return user.post("/feed/news/add", "gid", "" + gid, "news_json", news.toString())
                .getAsJsonObject("d").get("news_id").getAsLong();
    }

    /** The group's posts as this member's phone pulls them. */
    static JsonArray news(User user, long gid) throws Exception {
        return user.post("/feed/news/pull", "gid", "" + gid, "time", "0").getAsJsonObject("d").getAsJsonArray("res");
    }

    /** One post with its comments and praises, as this member sees it. */
    static JsonObject detail(User user, long newsId) throws Exception {
        return user.post("/feed/news/detail", "news_id", "" + newsId).getAsJsonObject("d");
    }

    /** The app signed in as this member (as the sign-in screens leave it), on its group tab. */
    static QinJianMainActivity signIn(User user) throws Exception {
        return signIn(user, 1);
    }

    /** The app signed in as this member, on this tab of its main screen (0 home, 1 groups). */
    static QinJianMainActivity signIn(User user, int tab) throws Exception {
        LoginUserDbWriter.writeUser(user.uid, user.token, "dev1", true, false, user.accessExpiresIn,
                user.refreshExpiresIn, user.refreshToken, 0);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QinJianMainActivity.class);
        intent.putExtra("key_type", tab);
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

    /** Runs the main looper (and what the app's threads post to it) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            // The app's clock runs along with the wait, so what it posts with a delay comes due.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until what the server answers holds. */
    static void waitFor(String what, Callable<Boolean> serverSays) {
        waitUntil(what, () -> {
            try {
                return serverSays.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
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

    /** Opens the screen this one started for a result, as the system would. */
    static Activity nextForResult(Activity from) throws Exception {
        Activity screen = AppHost.open(shadowOf(from).peekNextStartedActivityForResult().intent);
        AppHost.show(screen);
        return screen;
    }

    /** Hands the result of the screen back to the one that asked for it. */
    static void answer(Activity from, Activity screen) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The picture screen hands back these photos, as after the user chose them. */
    static void pickPhotos(Activity from, int count) throws Exception {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals("com.obdarex.withu.activity.PictureActivity", request.getComponent().getClassName());
        ArrayList<JyPhoto> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(from.getFilesDir(), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc + i * 0x2000);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            JyPhoto photo = new JyPhoto();
            photo.setLargePicture(file.getAbsolutePath());
            photos.add(photo);
        }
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

    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first shown text under root that reads this text: the clickable view it lies in takes it. */
    static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("nothing reads \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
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

    /** The nearest ancestor of the view (or the view) of this type. */
    static <T extends View> T up(View view, Class<T> type) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (type.isInstance(v)) {
                return type.cast(v);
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

    /** True when one of the items of the post is of this type (1 text, 2 album...). */
    static int count(JsonObject newsItem, String key, JsonElement value) {
        int n = 0;
        for (JsonElement e : newsItem.getAsJsonArray("cont")) {
            if (value.equals(e.getAsJsonObject().get(key))) {
                n++;
            }
        }
        return n;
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
