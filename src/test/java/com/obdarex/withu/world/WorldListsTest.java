/*
 * Sets data up on the server through World helpers and raw posts, then opens a list screen through
 * its static start method and waits for a text to appear in its RecyclerView. In one test, an
 * outsider, Bob, comments on a post in Ann's open group, and the comment must show among Ann's
 * notices. In the other, Bob follows Ann's group and she then posts, and the post must show in
 * Bob's follow feed.
 */
package com.obdarex.withu.world;

import android.support.v7.widget.RecyclerView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.FlowGroupFeedActivity;
import com.obdarex.withu.activity.WorldNotifyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obdarex.withu.world.World.*;

/** Jobs 115-116: world notices and the follow feed (screens nothing in the app opens yet). */
@RunWith(RobolectricTestRunner.class)
public class WorldListsTest {

    @Test
    public void anOutsidersCommentOnMyGroupsPostIsANotice() throws Exception {
        User ann = signUp("Ann");
        long news = post(ann, openGroup(ann, "Bakers", "Bread on Fridays"), "Rye today");
        User bob = signUp("Bob");
        // The news id is sent as a decimal string, and the comment text goes under the key "cont".
        post("/feed/comment/add", bob.token, "news_id", "" + news, "cont", "Save me a loaf");

        // The notices screen is started from the main activity that signIn returns.
        WorldNotifyListActivity.start(signIn(ann));
        WorldNotifyListActivity notices = next(WorldNotifyListActivity.class);

        // The wait ends once find gives a non-null match for the comment's text.
        waitUntil("the comment among the notices", () -> find(
                (RecyclerView) notices.findViewById(R.id.feedflow_notifylist_recyclerview), "Save me a loaf") != null);
    }

    @Test
    public void aFollowedGroupsPostIsInTheFollowFeed() throws Exception {
        User ann = signUp("Ann");
        long gid = openGroup(ann, "Gardeners", "Seeds and soil");
        User bob = signUp("Bob");
        // Bob follows by group id before Ann posts.
        post("/world/follow", bob.token, "gid", "" + gid);
        post(ann, gid, "Tomatoes are in");

        FlowGroupFeedActivity.start(signIn(bob));
        FlowGroupFeedActivity feed = next(FlowGroupFeedActivity.class);

        waitUntil("the post in the follow feed", () -> find(
                (RecyclerView) feed.findViewById(R.id.world_choice_recyclerview), "Tomatoes are in") != null);
    }
}
