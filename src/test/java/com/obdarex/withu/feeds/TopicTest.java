package com.obdarex.withu.feeds;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.TopicFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;

/** Topics: a post under a topic, the topic's page, posting to it (jobs 62-64). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicTest {

    /** A member's topic post leads from the group's feed to the topic's page; a post made there shows in it. */
    @Test
    public void topicPostsShowInTheirTopic() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        long topicId = post("/stub/topic", null, "name", "Weekend").getAsJsonObject("d").get("topicId").getAsLong();
        bob.post("/feed/topic/add", "gid", "" + gid, "topicId", "" + topicId, "news_json",
                "{\"cont\":[{\"type\":1,\"cont\":\"Hiking up the hill\"}]}");

        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(ann), "Family");
        waitUntil("the post's topic", () -> find(feed.getWindow().getDecorView(), "Weekend") != null);
        tapText(feed.getWindow().getDecorView(), "Weekend");
        TopicFlowActivity topic = next(TopicFlowActivity.class);
        waitUntil("Bob's post in the topic", () -> find(topic.getWindow().getDecorView(), "Hiking up the hill") != null);

        tap(topic.findViewById(R.id.feedflow_bottom_publish));
        FeedPublishActivity publish = next(FeedPublishActivity.class);
        type((EditText) publish.findViewById(R.id.feed_item_text), "Beach for us");
        tap(publish.findViewById(R.id.title_right_text));
        waitUntil("the publish screen to close", publish::isFinishing);
        waitFor("Ann's post in the topic", () -> {
            for (JsonElement e : ann.post("/feed/topic/list", "topicId", "" + topicId, "time", "0")
                    .getAsJsonObject("d").getAsJsonArray("res")) {
                if (e.getAsJsonObject().get("cont").getAsString().contains("Beach for us")) {
                    return true;
                }
            }
            return false;
        });
    }
}
