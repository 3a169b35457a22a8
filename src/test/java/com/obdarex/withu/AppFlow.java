package com.obdarex.withu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.login.provider.LoginUserContentProvider;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of every area share: members signed up on the replacement server (sendsms,
 * joinin) and signed in to the app by its own LoginUserDbWriter, calls to the server for setting
 * up and checking, and the steps a user takes on the screens. Each area's helper class extends this
 * one, so its tests reach these members through it.
 */
public class AppFlow {

    /** A fresh mobile number per sign-up, so the tests of one JVM never share a user. */
    private static final AtomicLong NEXT_MOBILE = new AtomicLong(13600000000L + (System.nanoTime() / 1000) % 9000000L * 10);

    /** A member the server knows, with the tokens joinin gave. */
    public static final class User {
        public long uid;
        public String name;
        public String mobile;
        public String token;
        public String refreshToken;
        public long accessExpiresIn;
        public long refreshExpiresIn;

        public JsonObject post(String path, String... params) throws Exception {
            return AppFlow.post(path, token, params);
        }
    }

    protected AppFlow() {
    }

    public static String newMobile() {
        return String.valueOf(NEXT_MOBILE.incrementAndGet());
    }

    /** Signs a new member up on the server and gives them a name. */
    public static User signUp(String name) throws Exception {
        String mobile = newMobile();
        long ct = System.currentTimeMillis();
        String sign = md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct);
        post("/user/sendsms", null, "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", sign, "loginVersion", "1");
        String code = raw("/stub/sms?mobile=" + mobile);
        JsonObject d = post("/user/joinin", null, "mobile", mobile, "smscode", code, "countryCode", "86",
                "deviceId", "dev1").getAsJsonObject("d");
        User user = new User();
        user.uid = d.get("uid").getAsLong();
        user.name = name;
        user.mobile = mobile;
        user.token = d.get("token").getAsString();
        user.refreshToken = d.get("refreshToken").getAsString();
        user.accessExpiresIn = d.get("accessExpiresIn").getAsLong();
        user.refreshExpiresIn = d.get("refreshExpiresIn").getAsLong();
        post("/user/drawing", user.token, "name", name, "type", "2", "gender", "0");
        return user;
    }

    /** Signs a new member up on the server, named "Member" and its uid. */
    public static User signUpMember() throws Exception {
        User user = signUp("Member");
        user.name = "Member" + user.uid;
        user.post("/user/update", "name", user.name);
        return user;
    }

    /** The app signed in as this member (as the sign-in screens leave it), on its group tab. */
    public static QinJianMainActivity signIn(User user) throws Exception {
        return signIn(user, 1);
    }

    /** The app signed in as this member, on this tab of its main screen (0 home, 1 groups). */
    public static QinJianMainActivity signIn(User user, int tab) throws Exception {
        storeUser(user);
        return main(tab);
    }

    /** The app fetches its config from the server (its address is this machine's) and its user provider is set up. */
    public static void fetchConfig() {
        HttpConfigManager.getInstance().refreshConfig();
        waitUntil("the app's server address", () -> HttpConfigManager.getInstance().getApiUrl()
                .startsWith("http://127.0.0.1:" + Server.HTTP_PORT));
        Robolectric.setupContentProvider(LoginUserContentProvider.class, LoginUserContentProvider.CONTENT_URI.getAuthority());
    }

    /** The member stored as the app's signed-in user, as its sign-in screens store one. */
    public static void storeUser(User user) {
        LoginUserDbWriter.writeUser(user.uid, user.token, "dev1", true, false, user.accessExpiresIn,
                user.refreshExpiresIn, user.refreshToken, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The app's main screen, as the sign-in screens leave it for a signed-in member, on this tab. */
    public static QinJianMainActivity main(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QinJianMainActivity.class);
        intent.putExtra("key_type", tab);
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A group of the owner with the members in it (invited and accepted). */
    public static long group(User owner, String name, User... members) throws Exception {
        return group(owner, name, 1, members);
    }

    /** A group of this verify type (4: open to everyone) with the members in it. */
    public static long group(User owner, String name, int verifyType, User... members) throws Exception {
        long gid = owner.post("/group/v2/create", "name", name, "verifyType", "" + verifyType, "verify", "0")
                .getAsJsonObject("d").get("gid").getAsLong();
        for (User m : members) {
            join(owner, gid, m);
        }
        return gid;
    }

    /** The user joins the group by an invite of the owner, as the invite screens would. */
    public static void join(User owner, long gid, User member) throws Exception {
        owner.post("/group/invite/uid", "gid", "" + gid, "uid", "" + member.uid);
        member.post("/group/user/confirm", "gid", "" + gid, "uid", "" + owner.uid, "confirm", "1");
    }

    /** A text post of this member in the group, made on the server; its news id. */
    public static long postText(User user, long gid, String text) throws Exception {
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

    /** The group tab of the main screen. */
    public static HomeMainGroupFragment groupTab(QinJianMainActivity main) {
        return fragment(main, HomeMainGroupFragment.class);
    }

    /** The fragment of this type that the activity shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(QinJianMainActivity main, Class<T> type) {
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

    /**
     * Runs the main looper (and what the app's threads post to it) until the condition holds. The
     * app's clock goes on as the real one does, so what the app has put off for later comes due.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            pause(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Real time passes (the app's threads and the server go on). */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the app to start a screen of this type; the intent it started it with. */
    public static Intent startedIntent(Class<? extends Activity> type) {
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
        return started[0];
    }

    /** Waits for the app to start a screen of this type, and opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        T activity = (T) AppHost.open(startedIntent(type));
        AppHost.show(activity);
        return activity;
    }

    /** The screens opened by the current test, to be closed when it ends. */
    protected static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Creates, starts and resumes the screen the intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Closes the screens the test opened, as the end of the app's process does on a phone. The
     * tests of one JVM share the app's singletons, so a screen left open would still hear their
     * events in the next test.
     */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused, stopped or destroyed by the app itself
            }
        }
        opened.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen this one started for a result, as the system would. */
    public static Activity nextForResult(Activity from) throws Exception {
        Activity screen = AppHost.open(shadowOf(from).peekNextStartedActivityForResult().intent);
        AppHost.show(screen);
        return screen;
    }

    /** Hands the result of the screen back to the one that asked for it. */
    public static void answer(Activity from, Activity screen) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The picture screen hands back these photos, as after the user chose them. */
    public static void pickPhotos(Activity from, int count) throws Exception {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals("com.obdarex.withu.activity.PictureActivity", request.getComponent().getClassName());
        ArrayList<JyPhoto> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JyPhoto photo = new JyPhoto();
            photo.setLargePicture(photoFile(from, 0xff3366cc + i * 0x2000));
            photos.add(photo);
        }
        Intent picked = new Intent();
        picked.putParcelableArrayListExtra("key_avatarpath", photos);
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
    }

    /** A small picture in the app's files, as a camera or gallery leaves one. */
    public static String photoFile(Activity activity) throws Exception {
        return photoFile(activity, 0xff3366cc);
    }

    /** A small picture of this colour in a file of its own among the app's files. */
    public static String photoFile(Activity activity, int color) throws Exception {
        File file = new File(activity.getFilesDir(), "photo" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Types as a keyboard does: one character at a time, at the end. */
    public static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        ShadowLooper.idleMainLooper();
    }

    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first shown text under root that reads this text: the clickable view it lies in takes it. */
    public static void tapText(View root, String text) {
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
    public static View find(View root, String text) {
        return find(root, text, View::isShown);
    }

    /** The first text view under root that reads this text and passes the check, or null. */
    public static View find(View root, String text, Predicate<View> check) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return check.test(root) ? root : null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, check);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A form post to the server with this token (null: none); the answer, which must be c=0. */
    public static JsonObject post(String path, String token, String... params) throws Exception {
        Server.ensureStarted();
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
        return serverAnswer(path, c);
    }

    /** Uploads bytes as a member's phone does (the raw body to an upload path); the server path. */
    public static String upload(User user, String path, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.HTTP_PORT + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setRequestProperty("token", user.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        return serverAnswer(path, c).getAsJsonObject("d").get("url").getAsString();
    }

    /** The server's answer on this connection, which must be c=0. */
    public static JsonObject serverAnswer(String path, HttpURLConnection c) throws Exception {
        JsonObject answer = JsonParser.parseString(read(c.getInputStream())).getAsJsonObject();
        assertEquals(path + " answers " + answer, 0, answer.get("c").getAsInt());
        return answer;
    }

    public static String raw(String pathAndQuery) throws Exception {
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
