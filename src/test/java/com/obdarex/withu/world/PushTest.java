package com.obdarex.withu.world;

import android.content.Intent;
import android.webkit.WebView;

import com.obdarex.core.login.provider.BoundUsers;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.BrowserActivity;
import com.obdarex.withu.activity.PushActivity;
import com.obdarex.withu.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 122-123: the push token reaches the server after sign-in; a tapped notice opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void signingInRegistersThisDevicesPushToken() throws Exception {
        User ann = signUp("Ann");
        // Whoever used the app before has signed out. The app tells its push manager of a sign-out
        // on a thread of its own; on a phone that is long done before anyone can sign in again.
        LoginUserDbWriter.clearUser();
        waitUntil("the push manager to let the earlier user go", () -> BoundUsers.uidOf(PushManager.getInstance()) == 0);

        signIn(ann);

        waitUntil("the token on the server", () -> !server().pushToken(ann.uid).isEmpty());
    }

    @Test
    public void aNoticeOfAPageOpensItInTheBrowser() throws Exception {
        signIn(signUp("Bob"));
        String page = "http://127.0.0.1:" + Server.HTTP_PORT + "/web/news.html";
        Intent notice = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class)
                .putExtra("page", "7").putExtra("url", page);

        Robolectric.buildActivity(PushActivity.class, notice).setup();

        BrowserActivity browser = next(BrowserActivity.class);
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.browser_webView)).getLastLoadedUrl());
    }
}
