/*
 * Drives the group publish screen through the app's own views under Robolectric and checks the
 * outcome on the server, pulling the group's posts as a member's phone would. Each test signs
 * users up, makes a group and reaches the publish screen through openPublish, which goes from the
 * group tab to the group's feed and then taps its publish button. One test posts text with two
 * photos and reads them back as the other member; the other types only spaces and checks that
 * sending stays off. openPublish is also used by FeedVideoTest.
 */
package com.obdarex.withu.feeds;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Publishing to a group (jobs 46, 52, 56, 57). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedPublishTest {

    /** From the group's feed: text and two photos are posted; the other member gets them. */
    @Test
    public void textAndTwoPhotosReachTheOtherMember() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        // The returned group id is what news() pulls by, for Bob here as for Ann.
        long gid = group(ann, "Family", bob);
        FeedPublishActivity publish = openPublish(signIn(ann), "Family");

        type((EditText) publish.findViewById(R.id.feed_item_text), "Picnic on Sunday");
        tap(publish.findViewById(R.id.feedpublish_image));
        pickPhotos(publish, 2);
        tap(publish.findViewById(R.id.title_right_text));
        // Waiting for the screen to finish means the send was taken before the server is polled.
        waitUntil("the publish screen to close", publish::isFinishing);

        // The server is polled as Bob until exactly one post is there.
        waitFor("Bob to get the post", () -> news(bob, gid).size() == 1);
        // The post's "cont" comes back as a JSON string, so it is parsed again; the items sit in
        // that object's own "cont" array.
        JsonObject cont = JsonParser.parseString(news(bob, gid).get(0).getAsJsonObject().get("cont").getAsString())
                .getAsJsonObject();
        // Exactly one item carries the typed text as its "cont" value.
        assertEquals(1, count(cont, "cont", new JsonPrimitive("Picnic on Sunday")));
        JsonObject album = null;
        // The loop keeps the last item with an "imgs" array; both photos are expected in that one
        // album item.
        for (com.google.gson.JsonElement e : cont.getAsJsonArray("cont")) {
            if (e.getAsJsonObject().has("imgs")) {
                album = e.getAsJsonObject();
            }
        }
        assertEquals(2, album.getAsJsonArray("imgs").size());
    }

    /** With nothing typed or attached the send button stays off, so nothing is posted. */
    @Test
    public void anEmptyPostCannotBeSent() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        FeedPublishActivity publish = openPublish(signIn(ann), "Family");
        // Only spaces counts as nothing typed, so the button stays disabled.
        type((EditText) publish.findViewById(R.id.feed_item_text), "   ");
        assertFalse(publish.findViewById(R.id.title_right_text).isEnabled());
        // Ann is the group's only member, so her pull shows every post it has.
        assertEquals(0, news(ann, gid).size());
    }

    /** The group tab, the group's feed, then its publish button. */
    static FeedPublishActivity openPublish(com.obdarex.withu.activity.QinJianMainActivity main, String group)
            throws Exception {
        HomeMainGroupFragment tab = groupTab(main);
        // The group list fills after the tab shows, so the name is awaited before it is tapped.
        waitUntil("the group in the list", () -> find(tab.getView(), group) != null);
        tapText(tab.getView(), group);
        FeedFlowActivity feed = next(FeedFlowActivity.class);
        // The publish button only shows once the feed has loaded.
        waitUntil("the publish button", () -> feed.findViewById(R.id.feedflow_bottom_dongtai).isShown());
        tap(feed.findViewById(R.id.feedflow_bottom_dongtai));
        return next(FeedPublishActivity.class);
    }
}
