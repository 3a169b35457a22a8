/*
 * Puts a banner on the local test server whose target is a page of its own, then signs in a user
 * who has opened a group and posted in it. Once the banner shows on the featured page, a tap on it
 * must open BrowserActivity, and the web view's last loaded URL must equal the banner's page.
 */
package com.obdarex.withu.world;

import android.view.View;
import android.webkit.WebView;

import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.BrowserActivity;
import com.obdarex.withu.activity.QinJianMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 120: a banner of the featured page opens its page in the app's browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void aBannerOpensItsPageInTheBrowser() throws Exception {
        String page = "http://127.0.0.1:" + Server.HTTP_PORT + "/web/summer-fair.html";
        server().addBanner(5, "Summer fair", "http://127.0.0.1:" + Server.HTTP_PORT + "/web/summer-fair.png", page);
        User ann = signUp("Ann");
        post(ann, openGroup(ann, "Fair friends", "We meet at fairs"), "See you at the fair");
        QinJianMainActivity main = signIn(ann);

        // The banner view may not exist until the featured data has loaded, so it is checked for
        // null before isShown.
        waitUntil("the banner on the featured page", () -> {
            View banner = main.findViewById(R.id.worldfeature_banner_item_img);
            return banner != null && banner.isShown();
        });
        tap(main.findViewById(R.id.worldfeature_banner_item_img));

        BrowserActivity browser = next(BrowserActivity.class);
        // The shadow web view records the URL handed to it, so the check needs no real page load.
        assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.browser_webView)).getLastLoadedUrl());
    }
}
