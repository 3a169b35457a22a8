package com.obdarex.withu.signin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AboutActivity;
import com.obdarex.withu.activity.JoinActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.SendSmsActivity;
import com.obdarex.withu.activity.SettingsActivity;
import com.obdarex.withu.fragment.WorldFeaturedFragment;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.upgrade.UpgradeDialog;
import com.obdarex.withu.views.LeftTextRightCheckLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, log out, relogin and leaving the app (jobs 8-10, 15, 16). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @After
    public void closeScreens() {
        Flow.closeAll();
    }

    static SettingsActivity settings(QinJianMainActivity main, String name) throws Exception {
        ProfileTest.meTab(main, name).getView().findViewById(R.id.userinfo_setting_layout).performClick();
        return Flow.next(SettingsActivity.class);
    }

    /** Waits until the settings screen has shown what the server holds (it stores that per user). */
    private static void loaded(SettingsActivity settings) {
        Flow.waitUntil("the settings from the server", () -> PreferenceStore.forUser(settings,
                LoginUserManager.getInstance().getUid()).getString("setting_zendong_type", "").length() > 0);
    }

    private static CheckBoxView vibrate(SettingsActivity settings) {
        return ((LeftTextRightCheckLayout) settings.findViewById(R.id.settings_zhendong)).getCheckBox();
    }

    /** Job 15: vibrate is switched off once the screen shows the server's settings; the server keeps it. */
    @Test
    public void toggleVibrate() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Erin");
        SettingsActivity settings = settings(main, "Erin");
        loaded(settings);
        assertTrue(vibrate(settings).isChecked());
        Flow.tap(settings, R.id.settings_zhendong);
        assertFalse(vibrate(settings).isChecked());
        Flow.waitUntil("the server's answer", () -> Flow.lastDialog() == null || !Flow.lastDialog().isShowing());
        assertFalse(vibrate(settings).isChecked());
        assertTrue(Flow.call("/user/config/get", LoginUserManager.getInstance().getUser().token).contains("\\\"zendong\\\":0"));
    }

    /** Job 16: about shows the version; checking for an update answers. */
    @Test
    public void about() throws Exception {
        SettingsActivity settings = settings(Flow.signUp(Flow.newMobile(), "Finn"), "Finn");
        Flow.tap(settings, R.id.settings_about);
        AboutActivity about = Flow.next(AboutActivity.class);
        assertEquals("Version 1.0", Flow.text(about, R.id.about_nowcurrent));
        Flow.tap(about, R.id.about_version);
        Flow.waitUntil("the update check", () -> Flow.lastToast() != null || Flow.lastDialog() != null);
    }

    /**
     * Job 121: the server holds a newer version; its offer comes in while the sign-in screens
     * show, and the main screen prompts once it is there, after a sign-up and on the next start.
     */
    @Test
    public void upgradePromptAfterSignUp() throws Exception {
        Server.ensureStarted();
        StubServer server = StubServer.start(Server.HTTP_PORT);
        server.setLatestVersion(100000, "9.9", "Faster", 1, "package bytes".getBytes("UTF-8"));
        try {
            Flow.signUp(Flow.newMobile(), "Jill");
            prompted();
            Flow.lastDialog().dismiss();
            Flow.closeAll();
            Flow.launch(QinJianMainActivity.class);
            prompted();
        } finally {
            server.setLatestVersion(0, "", "", 1, new byte[0]);
        }
    }

    private static void prompted() {
        Flow.waitUntil("the upgrade prompt", () -> Flow.lastDialog() instanceof UpgradeDialog && Flow.lastDialog().isShowing());
    }

    /** Job 9: log out from settings, then sign in again as the same user, straight to the main screen. */
    @Test
    public void logOutAndSignInAgain() throws Exception {
        String mobile = Flow.newMobile();
        SettingsActivity settings = settings(Flow.signUp(mobile, "Gwen"), "Gwen");
        Flow.tap(settings, R.id.settings_exit);
        assertTrue(Flow.dialogShows("Cancel"));
        Flow.clickInDialog(Flow.string(R.string.dialog_confirm));
        SendSmsActivity sms = Flow.next(SendSmsActivity.class);
        assertFalse(LoginUserManager.getInstance().isLoggedIn());

        JoinActivity join = Flow.requestCode(sms, mobile);
        Flow.enterCode(join, Flow.smsCode(mobile));
        ProfileTest.meTab(Flow.next(QinJianMainActivity.class), "Gwen");
    }

    /**
     * Job 8: the server ends the session (as when the account signs in elsewhere); the app's next
     * request is refused, the SMS screen opens with the server's message, and the user signs in
     * again.
     */
    @Test
    public void reloginAfterBeingKicked() throws Exception {
        String mobile = Flow.newMobile();
        QinJianMainActivity main = Flow.signUp(mobile, "Hugo");
        endSession(LoginUserManager.getInstance().getUser().token);
        ((ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout)).getChildAt(3).performClick();
        SendSmsActivity sms = Flow.next(SendSmsActivity.class);
        assertEquals(2, sms.getIntent().getIntExtra("key_type", 0));
        assertFalse(Flow.lastToast().isEmpty());

        JoinActivity join = Flow.requestCode(sms, mobile);
        Flow.enterCode(join, Flow.smsCode(mobile));
        Flow.next(QinJianMainActivity.class);
        assertTrue(LoginUserManager.getInstance().isLoggedIn());
    }

    /** Job 10: the main screen's title reads as words; back on it asks once more, and the second press leaves to the home screen. */
    @Test
    public void doubleBackLeavesTheApp() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Iris");
        View title = Flow.fragment(main, WorldFeaturedFragment.class).getView().findViewById(R.id.titlebar);
        assertTrue(Flow.find(title, "Featured") != null);
        main.onBackPressed();
        assertEquals("Press back again to exit", Flow.lastToast());
        main.onBackPressed();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(main.isFinishing() || (home != null && home.hasCategory(Intent.CATEGORY_HOME)));
    }

    /** What the server does when the account is signed in elsewhere: it drops this token. */
    private static void endSession(String token) throws Exception {
        Flow.call("/user/logout", token);
    }
}
