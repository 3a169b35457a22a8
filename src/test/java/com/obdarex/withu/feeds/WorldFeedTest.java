package com.obdarex.withu.feeds;

import android.view.View;

import com.obdarex.withu.activity.QinJianMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertNull;

/** The home tab's featured feed (job 46). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldFeedTest {

    /** An open group's post is featured on an outsider's home tab; a private group's is not. */
    @Test
    public void openGroupsPostsAreFeatured() throws Exception {
        User ann = signUp("Ann");
        postText(ann, group(ann, "Hikers", 4), "Summit at dawn");
        postText(ann, group(ann, "Family"), "Family dinner");
        QinJianMainActivity main = signIn(signUp("Bob"), 0);
        View home = main.getWindow().getDecorView();
        waitUntil("the featured post", () -> find(home, "Summit at dawn") != null);
        assertNull(find(home, "Family dinner"));
    }
}
