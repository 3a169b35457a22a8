package com.obdarex.withu.signin;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obdarex.core.login.LoginUtils;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.host.AppHost;
import com.obdarex.host.Server;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateUserActivity;
import com.obdarex.withu.activity.JoinActivity;
import com.obdarex.withu.activity.LogoSloganActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.SendSmsActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Steps of the sign-in route as a user takes them, shared by the tests of this package. */
final class Flow extends AppFlow {

    private Flow() {
    }

    /** Waits for the app to start a screen of this type, and opens it as the system would (to be closed by closeAll). */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        T activity = open(startedIntent(type));
        AppHost.show(activity);
        return activity;
    }

    /**
     * The launcher screen, and after its 3 s the screen it moves on to. The tests of one JVM share
     * the app's singletons, where a phone starts a new process: a user left signed in by an
     * earlier test is signed out first, the way the app does it on this device.
     */
    static <T extends Activity> T start(Class<T> then) throws Exception {
        Server.ensureStarted();
        if (LoginUserManager.getInstance().isLoggedIn()) {
            LoginUserDbWriter.clearUser();
            waitUntil("the earlier user to be signed out", () -> !LoginUserManager.getInstance().isLoggedIn());
        }
        return launch(then);
    }

    /** The launcher screen, and after its 3 s the screen it moves on to, with what the device holds. */
    static <T extends Activity> T launch(Class<T> then) throws Exception {
        ActivityController<LogoSloganActivity> splash = Robolectric.buildActivity(LogoSloganActivity.class);
        opened.add(splash);
        splash.setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(then);
    }

    /** The time a user takes before the next tap: more than the app's 500 ms double-tap guard. */
    static void later() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            pause(20);
        }
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getClass().getSimpleName() + " shows its view " + id, view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The code the server sent to this mobile by SMS. */
    static String smsCode(String mobile) {
        return StubServer.start(Server.HTTP_PORT).smsCode(mobile);
    }

    /** On the SMS screen: types the mobile and asks for a code; the code screen opens. */
    static JoinActivity requestCode(SendSmsActivity sms, String mobile) throws Exception {
        type((EditText) sms.findViewById(R.id.sendsms_sms_edittext), mobile);
        tap(sms, R.id.sendsms_send_button);
        JoinActivity join = next(JoinActivity.class);
        waitUntil("the SMS code for " + mobile, () -> smsCode(mobile) != null);
        return join;
    }

    /** On the code screen: types the code and taps to go on. */
    static void enterCode(JoinActivity join, String code) {
        type((EditText) join.findViewById(R.id.join_sms_edittext), code);
        tap(join, R.id.join_join_btn);
    }

    /** From the start: a new user gets a code, signs up and lands on the profile screen. */
    static CreateUserActivity signUpToProfile(String mobile) throws Exception {
        SendSmsActivity sms = start(SendSmsActivity.class);
        JoinActivity join = requestCode(sms, mobile);
        enterCode(join, smsCode(mobile));
        return next(CreateUserActivity.class);
    }

    /** On the profile screen: photo, name, gender and birthday, then done; the main screen opens. */
    static QinJianMainActivity createProfile(CreateUserActivity create, String name) throws Exception {
        tap(create, R.id.createuser_touxiang);
        pickPhotos(create, 1);

        type((EditText) create.findViewById(R.id.createuser_name), name);
        tap(create, R.id.createuser_men_btn);
        create.onDateSelected(631152000000L);
        tap(create, R.id.createuser_btn);
        return next(QinJianMainActivity.class);
    }

    /** From the start to the main screen as a new user. */
    static QinJianMainActivity signUp(String mobile, String name) throws Exception {
        return createProfile(signUpToProfile(mobile), name);
    }

    /** A call to the server with this token, as another client of the account makes it; the answer. */
    static String call(String pathAndQuery, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.HTTP_PORT + pathAndQuery).openConnection();
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * A sign-in by SMS code made over the server's API, as the app on another phone makes it;
     * the answer's "d" (uid, token, refreshToken, expiries).
     */
    static JSONObject signInElsewhere(String mobile, String deviceId) throws Exception {
        long ct = System.currentTimeMillis();
        call("/user/sendsms?countryCode=86&interfaceType=1&mobile=" + mobile + "&deviceId=" + deviceId
                + "&ct=" + ct + "&code=" + LoginUtils.buildSignature("86", mobile, deviceId, ct), "");
        String joined = call("/user/joinin?countryCode=86&mobile=" + mobile + "&deviceId=" + deviceId
                + "&smscode=" + smsCode(mobile), "");
        return new JSONObject(joined).getJSONObject("d");
    }

    /** True when the latest dialog shows this text in one of its views. */
    static boolean dialogShows(String text) {
        return shows(lastDialog().getWindow().getDecorView(), text);
    }

    /** Taps the view of the latest dialog that shows this text. */
    static void clickInDialog(String text) {
        waitUntil("a dialog with " + text, () -> lastDialog() != null && find(lastDialog().getWindow().getDecorView(), text) != null);
        find(lastDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }
}
