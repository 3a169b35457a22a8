package com.obdarex.withu.signin;

import android.content.Context;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.host.Server;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.activity.QinJianMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Job 7: at its start the app renews a token that expires within 5 days. It does this once per
 * process, when it first reads the signed-in user (already while the application starts), so this
 * class runs in a JVM of its own (the pom's "fresh-process" execution) and the device holds the
 * user before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TokenRefreshAtStartTest.PhoneWithSession.class)
public class TokenRefreshAtStartTest {

    @After
    public void closeScreens() {
        Flow.closeAll();
    }

    static final String DEVICE = "refresh-test-device";
    static JSONObject session;

    /**
     * The app on a phone that holds the user of an earlier session (where the app keeps it),
     * whose token runs out tomorrow.
     */
    public static class PhoneWithSession extends QinJianApplication {
        @Override
        public void onCreate() {
            try {
                Server.ensureStarted();
                session = Flow.signInElsewhere(Flow.newMobile(), DEVICE);
                JSONObject stored = new JSONObject()
                        .put("Version", 1)
                        .put("mUid", session.getLong("uid"))
                        .put("mToken", session.getString("token"))
                        .put("mDevId", DEVICE)
                        .put("mLogined", 1)
                        .put("mNew", 0)
                        .put("access_expiresin", System.currentTimeMillis() + 24 * 3600 * 1000L)
                        .put("refresh_expiresin", session.getLong("refreshExpiresIn"))
                        .put("refresh_token", session.getString("refreshToken"))
                        .put("user_type", 0);
                getSharedPreferences("qinjian_sp_data", Context.MODE_PRIVATE).edit()
                        .putString("key_login_userinfo", stored.toString()).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void tokenRefreshAtStart() throws Exception {
        String oldToken = session.getString("token");
        Flow.launch(QinJianMainActivity.class);
        Flow.waitUntil("the renewed token", () -> !oldToken.equals(LoginUserManager.getInstance().getUser().token));
        String newToken = LoginUserManager.getInstance().getUser().token;
        assertEquals(0, new JSONObject(Flow.call("/user/config/get", newToken)).getInt("c"));
        assertNotEquals(0, new JSONObject(Flow.call("/user/config/get", oldToken)).getInt("c"));
    }
}
