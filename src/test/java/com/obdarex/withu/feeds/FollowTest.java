/*
 * Checks that a visitor who finds an open group through search can follow it from its feed and
 * then stop following it. After each tap it waits for the server's "follow" flag in Bob's pull of
 * the group's posts to change, and then for the button text to change to match. The two taps are
 * kept more than 500 ms apart, so the second one is not taken as a double tap.
 */
package com.obdarex.withu.feeds;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.WorldSearchActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;

/** A visitor follows and unfollows an open group from its feed (job 50). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTest {

    /** Found by search, the open group's feed offers a visitor to follow it, and to stop again. */
    @Test
    public void visitorFollowsAndUnfollows() throws Exception {
        User ann = signUp("Ann");
        // Bob is not a member; he reaches the group only through search.
        long gid = group(ann, "Moor Ramblers", 4);
        User bob = signUp("Bob");
        // The search entry is found in the group list by its hint text.
        View hint = find(groupTab(signIn(bob)).getView().findViewById(R.id.grouplist_listview),
                string(R.string.views_group_search_hint));
        // The hint's parent takes the tap, not the hint text itself.
        tap((View) hint.getParent());
        WorldSearchActicity search = next(WorldSearchActicity.class);
        // A lower-case part of the name is enough for the search to find the group.
        type((EditText) search.findViewById(R.id.title_middletop_text), "ramblers");
        tap(search.findViewById(R.id.title_right_text));
        waitUntil("the group among the results", () -> find(search.getWindow().getDecorView(), "Moor Ramblers") != null);
        tapText(search.getWindow().getDecorView(), "Moor Ramblers");
        FeedFlowActivity feed = next(FeedFlowActivity.class);

        TextView button = (TextView) feed.findViewById(R.id.feedflow_bottom_group_follow);
        // The follow button is awaited until it is visible and reads "follow".
        waitUntil("the follow button", () -> button.isShown() && string(R.string.feedflow_follow).equals(button.getText().toString()));
        // The tap goes to the button's surrounding layout, not its TextView.
        tap(feed.findViewById(R.id.feedflow_bottom_group_follow_layout));
        // Bob's pull of the group's posts carries a "follow" flag for him, and it should turn
        // true.
        waitFor("the follow on the server", () -> bob.post("/feed/news/pull", "gid", "" + gid, "time", "0")
                .getAsJsonObject("d").get("follow").getAsBoolean());
        // The label only changes after the server's answer, so it is awaited after the flag.
        waitUntil("the button to read followed", () -> string(R.string.feedflow_followed).equals(button.getText().toString()));

        Thread.sleep(600); // the screen takes a second tap within 500 ms for a double tap and drops it
        tap(feed.findViewById(R.id.feedflow_bottom_group_follow_layout));
        // The second tap should clear the flag on the server.
        waitFor("the follow gone on the server", () -> !bob.post("/feed/news/pull", "gid", "" + gid, "time", "0")
                .getAsJsonObject("d").get("follow").getAsBoolean());
        waitUntil("the button to read follow", () -> string(R.string.feedflow_follow).equals(button.getText().toString()));
    }
}
