package com.obdarex.withu.signin;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CountryActivity;
import com.obdarex.withu.activity.JoinActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.SendSmsActivity;
import com.obdarex.withu.activity.entity.IndexItem;
import com.obdarex.withu.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and sign-up from the app's start (jobs 1-5, 8, 9). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {

    @After
    public void closeScreens() {
        Flow.closeAll();
    }

    /** Jobs 1, 3 and 5: a code by SMS, sign-up, a profile with a photo, the main screen. */
    @Test
    public void newUserSignsUpWithProfile() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Alice");
        assertTrue(LoginUserManager.getInstance().isLoggedIn());
        assertFalse(main.isFinishing());
    }

    /** Job 3: Enter on the keyboard asks for one code, so the code screen opens once. */
    @Test
    public void enterOnTheMobileAsksForOneCode() throws Exception {
        SendSmsActivity sms = Flow.start(SendSmsActivity.class);
        EditText mobile = (EditText) sms.findViewById(R.id.sendsms_sms_edittext);
        Flow.type(mobile, Flow.newMobile());
        mobile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        mobile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Flow.startedIntent(JoinActivity.class);
        Flow.pause(1500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Job 3: a wrong code gets the app's own dialog and keeps the user on the code screen. */
    @Test
    public void wrongCodeShowsTheAppsMessage() throws Exception {
        String mobile = Flow.newMobile();
        JoinActivity join = Flow.requestCode(Flow.start(SendSmsActivity.class), mobile);
        String wrong = Flow.smsCode(mobile).equals("000000") ? "111111" : "000000";
        Flow.enterCode(join, wrong);
        // The loading dialog shows first: wait for the one with the app's message.
        Flow.waitUntil("the wrong-code dialog", () -> Flow.lastDialog() != null && Flow.lastDialog().isShowing()
                && Flow.dialogShows(Flow.string(R.string.join_dialog_tip_smscode_error)));
        assertFalse(join.isFinishing());
    }

    /** Job 3: a code typed and wiped out again gets the app's own hint. */
    @Test
    public void emptyCodeShowsTheAppsMessage() throws Exception {
        String mobile = Flow.newMobile();
        JoinActivity join = Flow.requestCode(Flow.start(SendSmsActivity.class), mobile);
        EditText code = (EditText) join.findViewById(R.id.join_sms_edittext);
        Flow.type(code, "123456");
        code.setText("");
        Flow.tap(join, R.id.join_join_btn);
        assertEquals(Flow.string(R.string.sendsms_invalidsmscode), Flow.lastToast());
    }

    /** Job 2: the country picker lists the asset's countries and hands back the chosen code. */
    @Test
    public void countryPickerSetsTheCode() throws Exception {
        SendSmsActivity sms = Flow.start(SendSmsActivity.class);
        Flow.tap(sms, R.id.sendsms_quhao);
        Intent pick = shadowOf(sms).getNextStartedActivityForResult().intent;
        CountryActivity country = (CountryActivity) Flow.open(pick);
        ListView list = (ListView) country.findViewById(R.id.country_lvcountry);
        int japan = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Japan".equals(((IndexItem) list.getAdapter().getItem(i)).getName())) {
                japan = i;
            }
        }
        assertTrue("Japan is listed", japan >= 0);
        shadowOf(list).performItemClick(japan);
        assertTrue(country.isFinishing());
        shadowOf(sms).receiveResult(pick, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("+81", Flow.text(sms, R.id.sendsms_quhao));
    }

    /**
     * Job 4: the WeChat button hands the sign-in to WeChat, which answers the app's WXEntryActivity
     * with a code, and the app asks its server to sign in with it. No WeChat service can confirm
     * the code here, so the server refuses, the app shows the server's message on the SMS screen
     * and the user stays signed out.
     */
    @Test
    public void weixinSignIn() throws Exception {
        SendSmsActivity sms = Flow.start(SendSmsActivity.class);
        Flow.tap(sms, R.id.sendsms_thirdparty_login_weixin);
        WXEntryActivity entry = Flow.next(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        Flow.waitUntil("the server's answer", () -> "暂不支持第三方登录，请使用手机号登录".equals(Flow.lastToast()));
        assertFalse(LoginUserManager.getInstance().isLoggedIn());
        assertFalse(sms.isFinishing());
    }
}
