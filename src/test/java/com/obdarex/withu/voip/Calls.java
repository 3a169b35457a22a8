package com.obdarex.withu.voip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.login.provider.LoginUserContentProvider;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.host.Server;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupSettingActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.voip.refactor.MVoipActicity;
import com.obdarex.withu.voip.refactor.MVoipManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two sides of the calls under test: the app's user, and a member of their group whose phone is
 * the stand-in engine's far end (it rings after a second and picks up three seconds later, or calls
 * in); and the steps the user takes on the screens.
 */
final class Calls {

    private static final String BASE = "http://127.0.0.1:" + Server.HTTP_PORT;
    private static final AtomicLong NEXT_MOBILE = new AtomicLong(13600000000L + (System.nanoTime() / 1000) % 9000000L * 10);

    final JSONObject me;
    final JSONObject peer;
    final long gid;

    /** The peer is in the user's group; the app is signed in as the user, and to calls. */
    Calls() throws Exception {
        Server.ensureStarted();
        peer = signUp();
        me = signUp();
        gid = post(me, "/group/v2/create", "name", "Family").getJSONObject("d").getLong("gid");
        post(me, "/group/invite/uid", "gid", "" + gid, "uid", "" + peer.getLong("uid"));
        post(peer, "/group/user/confirm", "gid", "" + gid, "uid", "" + me.getLong("uid"), "confirm", "1");
        HttpConfigManager.getInstance().refreshConfig();
        waitUntil("the app's server address", () -> HttpConfigManager.getInstance().getApiUrl().startsWith(BASE));
        Robolectric.setupContentProvider(LoginUserContentProvider.class, LoginUserContentProvider.CONTENT_URI.getAuthority());
        LoginUserDbWriter.writeUser(me.getLong("uid"), me.getString("token"), "dev1", true, false,
                me.getLong("accessExpiresIn"), me.getLong("refreshExpiresIn"), me.getString("refreshToken"), 0);
        // An earlier test's user may still be signed in to calls: the account must be this user's.
        String account = "" + me.getLong("uid");
        waitUntil("signed in to calls", () -> MVoipManager.getInstance().isOnline()
                && account.equals(WeaverService.getInstance().getAccountId()));
    }

    /** From the main screen: the group's settings, then the peer's avatar; the member card shows. */
    Dialog memberCard() throws Exception {
        Intent main = new Intent(context(), QinJianMainActivity.class).putExtra("key_type", 1);
        GroupSettingActivity.start(open(main), gid);
        GroupSettingActivity settings = next(GroupSettingActivity.class);
        RecyclerView members = (RecyclerView) settings.findViewById(R.id.groupsetting_recyclerview);
        waitUntil("the member avatars", () -> members.getChildCount() == 3);
        // The avatars are in uid order, then the invite button.
        int position = peer.getLong("uid") < me.getLong("uid") ? 0 : 1;
        tap(members.getChildAt(position).findViewById(R.id.groupsetting_memberavatar));
        Dialog card = ShadowDialog.getLatestDialog();
        waitUntil("the card's call button", () -> card.findViewById(R.id.video_btn).isShown());
        return card;
    }

    /** The card's call button, then the sheet's choice. */
    static void call(Dialog card, int choice) {
        tap(card.findViewById(R.id.video_btn));
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(choice)));
    }

    /**
     * The peer calls the user for their group: the incoming screen opens and, once the app has
     * loaded the group's members from the server, shows who calls; the user answers only then.
     */
    MVoipActicity incomingCall(boolean video) throws Exception {
        EngineLoader.getInstance().receiveCall("" + gid, "" + peer.getLong("uid"), video);
        MVoipActicity call = next(MVoipActicity.class);
        assertEquals(string(video ? R.string.video_call_in_wait_video : R.string.video_call_in_wait_audio),
                text(call, R.id.voip_wait_hint));
        String name = "Member" + peer.getLong("uid");
        waitUntil("the caller's name", () -> name.equals(text(call, R.id.voip_wait_user_name)));
        return call;
    }

    /** An incoming call the user answers: the talking screen shows, with its call time. */
    MVoipActicity answeredCall(boolean video) throws Exception {
        MVoipActicity call = incomingCall(video);
        tap(call.findViewById(R.id.voip_accept));
        int time = video ? R.id.voip_session_time : R.id.voip_audio_session_time;
        assertTrue("the talking screen", call.findViewById(time).isShown());
        return call;
    }

    /**
     * The content of the call message of the chat with the peer in the group ("" while none): the
     * caller's app posts it when calling out and writes the call's outcome into it at the end.
     */
    String callRecord() {
        try {
            JyMessage message = UserDbManager.getInstance(context(), me.getLong("uid")).getBcStore()
                    .queryTopicMessage(2, peer.getLong("uid"), gid);
            return message == null ? "" : message.getMsgContent();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hangs up a call a test left going and closes the screens it opened, as the end of the app's
     * process does on a phone: the tests of one JVM share the app's singletons, so a screen left
     * open would still hear their events in the next test.
     */
    static void hangUpLeftover() {
        EngineLoader.getInstance().endCall(EngineLoader.getInstance().getCurrentCallInfo(), "");
        ShadowLooper.idleMainLooper();
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        opened.clear();
        ShadowLooper.idleMainLooper();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String string(int id) {
        return context().getString(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        assertTrue("shown: " + view, view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the app to open a screen of this type, and opens it as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil("the app to open " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return (T) open(started[0]);
    }

    /** The screens the current test opened. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Creates, starts and resumes the screen the intent names, as the system does. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        screen.setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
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

    /** A new user on the server, signed up by SMS code and named. */
    private static JSONObject signUp() throws Exception {
        String mobile = String.valueOf(NEXT_MOBILE.incrementAndGet());
        long ct = System.currentTimeMillis();
        post(null, "/user/sendsms", "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct));
        String code = read(new URL(BASE + "/stub/sms?mobile=" + mobile).openStream());
        JSONObject user = post(null, "/user/joinin", "mobile", mobile, "smscode", code, "countryCode", "86",
                "deviceId", "dev1").getJSONObject("d");
        post(user, "/user/update", "name", "Member" + user.getLong("uid"));
        return user;
    }

    private static JSONObject post(JSONObject user, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (user != null) {
            c.setRequestProperty("token", user.getString("token"));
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
