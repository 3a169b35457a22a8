/*
 * Sends a comment through each of the comment bar's two panels on a post's detail screen. Each
 * test posts text to a one-member group and opens the post through FeedCommentTest's feed helpers.
 * It then uses the emoji panel's grid or the image panel's photo button. Results are checked on
 * the server: an emoji comment must carry the box's text inside its JSON content, and an image
 * comment must have type 2. The grid helper finds the first shown GridView, searching depth-first.
 */
package com.obdarex.withu.feeds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedFlowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comment with an emoji or an image from the comment bar's panels (job 54). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentModesTest {

    /**
     * Runs after each test, even a failing one, so screens do not carry over.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    /** An emoji from the emoji panel goes into the box and out with the comment. */
    @Test
    public void anEmojiComment() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        long newsId = postText(ann, gid, "Picnic on Sunday");
        FeedDetailActivity detail = openDetail(ann, "Family");
        EditText input = (EditText) detail.findViewById(R.id.feeddetail_edittext);
        waitUntil("the comment box", input::isShown);
        tap(detail.findViewById(R.id.feeddetail_mode_emoji));
        // A one-element array lets the wait's lambda store the grid it finds, since a lambda
        // cannot assign a local.
        GridView[] grid = new GridView[1];
        // More than one item is required before the panel counts as loaded.
        waitUntil("the emoji panel", () -> (grid[0] = grid(detail.getWindow().getDecorView())) != null
                && grid[0].getCount() > 1);
        // Clicks position 0 with no view; whatever text this puts into the box is the expected
        // comment.
        grid[0].performItemClick(null, 0, grid[0].getItemIdAtPosition(0));
        String emoji = input.getText().toString();
        assertTrue(emoji.length() > 0);
        pause(600); // the bar drops a tap within 500 ms of the one before, as a quick double tap
        tap(detail.findViewById(R.id.feeddetail_send_button));
        waitFor("the comment on the server", () -> detail(ann, newsId).getAsJsonArray("comments").size() == 1);
        JsonObject comment = detail(ann, newsId).getAsJsonArray("comments").get(0).getAsJsonObject();
        // The stored "cont" is itself a JSON string, parsed again to reach "content".
        assertEquals(emoji, JsonParser.parseString(comment.get("cont").getAsString()).getAsJsonObject()
                .get("content").getAsString());
    }

    /** A photo picked from the image panel is sent as an image comment. */
    @Test
    public void anImageComment() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        long newsId = postText(ann, gid, "Picnic on Sunday");
        FeedDetailActivity detail = openDetail(ann, "Family");
        // Waits for the album mode button to be shown before tapping it.
        waitUntil("the comment bar", () -> detail.findViewById(R.id.feeddetail_mode_systemalbum).isShown());
        tap(detail.findViewById(R.id.feeddetail_mode_systemalbum));
        waitUntil("the image panel", () -> detail.findViewById(R.id.chatmode_systemalbum_photo) != null
                && detail.findViewById(R.id.chatmode_systemalbum_photo).isShown());
        tap(detail.findViewById(R.id.chatmode_systemalbum_photo));
        // No send tap follows: picking one photo is expected to send the image comment.
        pickPhotos(detail, 1);
        waitFor("the comment on the server", () -> detail(ann, newsId).getAsJsonArray("comments").size() == 1);
        JsonObject comment = detail(ann, newsId).getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals(2, comment.get("type").getAsInt());
    }

    /**
     * Signs in fresh, opens the group's feed, taps the comment control in the first shown post
     * footer and returns the detail screen that starts next.
     */
    private static FeedDetailActivity openDetail(User user, String group) throws Exception {
        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(user), group);
        tap(FeedCommentTest.footer(feed).findViewById(R.id.follow_comment_layout));
        return next(FeedDetailActivity.class);
    }

    /**
     * A GridView that is not shown is not returned, but its children are still searched, since it
     * is a ViewGroup.
     */
    private static GridView grid(View root) {
        if (root instanceof GridView && root.isShown()) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) root).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
