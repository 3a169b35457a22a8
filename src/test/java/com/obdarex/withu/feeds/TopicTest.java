/*
 * Covers topics end to end. Topics are created through the stub endpoint and posts are added to
 * them on the server. The tests reach a topic's page from a group's feed, from
 * TopicFlowActivity.start or from the past topics list. One test posts from the topic page and
 * reads the topic back from the server. Two others check paging: one by dragging the topic list
 * with synthesized touch events in pullUp, the other through the past topics list's load more
 * footer.
 */
package com.obdarex.withu.feeds;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.TopicFlowActivity;
import com.obdarex.withu.activity.TopicHistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertNotEquals;

/** Topics: a post under a topic, the topic's page, posting to it, past topics (jobs 62, 68, 69). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicTest {

    /** A member's topic post leads from the group's feed to the topic's page; a post made there shows in it. */
    @Test
    public void topicPostsShowInTheirTopic() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        // The stub endpoint is called without a user, and its reply gives the new topic's id under
        // d.topicId.
        long topicId = post("/stub/topic", null, "name", "Weekend").getAsJsonObject("d").get("topicId").getAsLong();
        bob.post("/feed/topic/add", "gid", "" + gid, "topicId", "" + topicId, "news_json",
                "{\"cont\":[{\"type\":1,\"cont\":\"Hiking up the hill\"}]}");

        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(ann), "Family");
        waitUntil("the post's topic", () -> find(feed.getWindow().getDecorView(), "Weekend") != null);
        // Tapping the topic's name in the post's row is what leads to the topic's page.
        tapText(feed.getWindow().getDecorView(), "Weekend");
        TopicFlowActivity topic = next(TopicFlowActivity.class);
        waitUntil("Bob's post in the topic", () -> find(topic.getWindow().getDecorView(), "Hiking up the hill") != null);

        tap(topic.findViewById(R.id.feedflow_bottom_publish));
        FeedPublishActivity publish = next(FeedPublishActivity.class);
        type((EditText) publish.findViewById(R.id.feed_item_text), "Beach for us");
        tap(publish.findViewById(R.id.title_right_text));
        // The server is checked only after the publish screen is finishing, so the send has been
        // started by then.
        waitUntil("the publish screen to close", publish::isFinishing);
        waitFor("Ann's post in the topic", () -> {
            // Each check asks for the topic's list from time 0 and looks for the new text in any
            // post's cont.
            for (JsonElement e : ann.post("/feed/topic/list", "topicId", "" + topicId, "time", "0")
                    .getAsJsonObject("d").getAsJsonArray("res")) {
                if (e.getAsJsonObject().get("cont").getAsString().contains("Beach for us")) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A topic's next page loads on pulling its page up; only a page with nothing left tells "no more". */
    @Test
    public void aTopicsNextPageLoadsOnPullingUp() throws Exception {
        User ann = signUp("Ann");
        long topicId = post("/stub/topic", null, "name", "Garden").getAsJsonObject("d").get("topicId").getAsLong();
        // Twenty-one posts, the newest being Bloom 20, are meant to fill more than the first page;
        // the last pull expects nothing left after the second page.
        for (int i = 0; i < 21; i++) {
            ann.post("/feed/topic/add", "gid", "-1", "topicId", "" + topicId, "news_json",
                    "{\"cont\":[{\"type\":1,\"cont\":\"Bloom " + i + "\"}]}");
        }
        TopicInfo garden = new TopicInfo();
        garden.setTopicId(topicId);
        garden.setTopicName("Garden");
        // start opens the topic's page straight from a TopicInfo that carries only the id and the
        // name.
        TopicFlowActivity.start(signIn(ann), garden);
        TopicFlowActivity topic = next(TopicFlowActivity.class);
        RecyclerView rows = (RecyclerView) topic.findViewById(R.id.feedflow_recyclerview);
        View swipe = topic.findViewById(R.id.feedflow_recycler_swipe);
        waitUntil("the newest post", () -> find(rows, "Bloom 20") != null);
        // The item count after the first load is kept, so that a larger count later means a
        // further page was appended.
        int firstPage = rows.getAdapter().getItemCount();
        pullUp(swipe, "the next page", () -> rows.getAdapter().getItemCount() > firstPage);
        // The first pull still had posts to load, so it must not have toasted the no more text;
        // only a pull with nothing left should.
        assertNotEquals(string(R.string.feedflow_nomore), lastToast());
        pullUp(swipe, "the no more message", () -> string(R.string.feedflow_nomore).equals(lastToast()));
    }

    /** The user drags the list up, waiting a moment after each drag, until the condition holds. */
    private static void pullUp(View swipe, String what, BooleanSupplier until) {
        // Makes at most 60 drags, each followed by up to 50 short waits. The final waitUntil fails
        // under the given name if the condition still does not hold.
        for (int i = 0; i < 60 && !until.getAsBoolean(); i++) {
            int[] at = new int[2];
            swipe.getLocationInWindow(at);
            float x = at[0] + swipe.getWidth() / 2f;
            // The drag starts five sixths of the way down the view and moves up two thirds of its
            // height. For a 600 px tall view it goes from 500 to 100 px below the top, in 10 steps
            // of 40 px.
            float y = at[1] + swipe.getHeight() * 5 / 6f;
            float dy = swipe.getHeight() * 2 / 3f;
            long down = SystemClock.uptimeMillis();
            View root = swipe.getRootView();
            // The events go to the root view, so they are dispatched from the window down and the
            // list and swipe layout can intercept them as they would a finger.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int s = 1; s <= 10; s++) {
                // Each move comes 20 ms after the last, and the up comes at 220 ms on the end
                // point, 20 ms after the last move.
                root.dispatchTouchEvent(MotionEvent.obtain(down, down + s * 20, MotionEvent.ACTION_MOVE, x, y - dy * s / 10, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - dy, 0));
            for (int w = 0; w < 50 && !until.getAsBoolean(); w++) {
                // Each wait idles the main looper for 10 ms of its time and pauses 10 ms of real
                // time, then checks the condition again.
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                pause(10);
            }
        }
        waitUntil(what, until);
    }

    /** Past topics load their next page on "Load more", which then reads "Load more" again. */
    @Test
    public void pastTopicsLoadMore() throws Exception {
        User ann = signUp("Ann");
        // The topics are dated 400 days back, one minute apart (i * 60000 ms), so that all 21
        // count as past.
        long longAgo = System.currentTimeMillis() - 400L * 24 * 3600 * 1000;
        for (int i = 0; i < 21; i++) {
            post("/stub/topic", null, "name", "Old topic " + i, "date", "" + (longAgo + i * 60000L));
        }
        TopicHistoryListActivity.start(signIn(ann));
        TopicHistoryListActivity history = next(TopicHistoryListActivity.class);
        ListView list = (ListView) history.findViewById(R.id.topiclist_listview);
        String loadMore = string(R.string.xlistview_footer_hint_normal);
        // More than 20 adapter items must show before the list is scrolled to its end, where the
        // load more footer is expected.
        waitUntil("the first page", () -> list.getAdapter().getCount() > 20);
        int shown = list.getAdapter().getCount();
        // setSelection on the last position scrolls to the end, bringing the footer into view for
        // find.
        list.setSelection(shown - 1);
        waitUntil("the load more footer", () -> find(list, loadMore) != null);
        // The footer's TextView is kept so its text can be watched after the tap, when it must
        // come back to the load more hint.
        TextView footer = (TextView) find(list, loadMore);
        tapText(list, loadMore);
        waitUntil("the next page", () -> list.getAdapter().getCount() > shown);
        waitUntil("load more ready again", () -> loadMore.contentEquals(footer.getText()));
    }

    /** From a topic's page, past topics; one of them opens with its posts. */
    @Test
    public void pastTopicsOpenFromATopicsPage() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        // Rainy days is dated a day back, which makes it a past topic. Pets has no date and its
        // post is added last, so it is the topic the feed's newest post shows.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        long rainy = post("/stub/topic", null, "name", "Rainy days", "date", "" + yesterday).getAsJsonObject("d")
                .get("topicId").getAsLong();
        long pets = post("/stub/topic", null, "name", "Pets").getAsJsonObject("d").get("topicId").getAsLong();
        ann.post("/feed/topic/add", "gid", "" + gid, "topicId", "" + rainy, "news_json",
                "{\"cont\":[{\"type\":1,\"cont\":\"Puddles everywhere\"}]}");
        ann.post("/feed/topic/add", "gid", "" + gid, "topicId", "" + pets, "news_json",
                "{\"cont\":[{\"type\":1,\"cont\":\"Our cat\"}]}");

        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(ann), "Family");
        waitUntil("the newest post's topic", () -> find(feed.getWindow().getDecorView(), "Pets") != null);
        tapText(feed.getWindow().getDecorView(), "Pets");
        TopicFlowActivity topic = next(TopicFlowActivity.class);
        String pastTopics = string(R.string.topichistory_list_right_title);
        waitUntil("the past topics button", () -> find(topic.getWindow().getDecorView(), pastTopics) != null);
        tapText(topic.getWindow().getDecorView(), pastTopics);
        TopicHistoryListActivity history = next(TopicHistoryListActivity.class);
        waitUntil("yesterday's topic", () -> find(history.getWindow().getDecorView(), "Rainy days") != null);
        View row = find(history.getWindow().getDecorView(), "Rainy days");
        // up finds the ListView that holds the row, and the row's position in it is used for the
        // item click.
        ListView list = up(row, ListView.class);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // next gives the second TopicFlowActivity, the past topic's page, which must show that
        // topic's post.
        TopicFlowActivity past = next(TopicFlowActivity.class);
        waitUntil("its post", () -> find(past.getWindow().getDecorView(), "Puddles everywhere") != null);
    }
}
