package com.obdarex.withu.feeds;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.ShareGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing a post into another group and outside the app (jobs 60, 61). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedShareTest {

    /** From the post's share button, the in-app item: the post goes into the group picked. */
    @Test
    public void aPostIsSharedIntoAnotherGroup() throws Exception {
        User ann = signUp("Ann");
        long family = group(ann, "Family");
        long hikers = group(ann, "Hikers");
        postText(ann, family, "Sunset from the ridge");
        Dialog share = openShare(ann, "Family", "Sunset from the ridge");

        tapText(share.getWindow().getDecorView(), string(R.string.share_withu));
        ShareGroupActivity pick = next(ShareGroupActivity.class);
        waitUntil("the other group", () -> find(pick.getWindow().getDecorView(), "Hikers") != null);
        tapText(pick.getWindow().getDecorView(), "Hikers");
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.dialog_confirm));
        waitUntil("the share done", pick::isFinishing);
        assertEquals(string(R.string.share_sucess_tips), lastToast());
        JsonObject shared = news(ann, hikers).get(0).getAsJsonObject();
        assertTrue(shared.get("cont").getAsString().contains("Sunset from the ridge"));
    }

    /**
     * Outside: WeChat reaches no platform here (no share service) and the sheet just closes; copy
     * puts the post's link from the server on the clipboard.
     */
    @Test
    public void outsideItemsShareThePostsLink() throws Exception {
        User ann = signUp("Ann");
        long newsId = postText(ann, group(ann, "Family"), "Sunset from the ridge");
        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(ann), "Family");
        Dialog share = share(feed, "Sunset from the ridge");
        tapText(share.getWindow().getDecorView(), string(R.string.share_wx));
        waitUntil("the sheet to close", () -> !share.isShowing());

        Dialog again = share(feed, "Sunset from the ridge");
        tapText(again.getWindow().getDecorView(), string(R.string.share_copy));
        waitUntil("the sheet to close", () -> !again.isShowing());
        assertEquals(string(R.string.share_copy_success), lastToast());
        ClipboardManager clipboard = (ClipboardManager) feed.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("news_id=" + newsId));
    }

    /** The group's feed as this member sees it, then the share sheet of its only post. */
    static Dialog openShare(User user, String group, String text) throws Exception {
        return share(FeedCommentTest.openFeed(signIn(user), group), text);
    }

    /** The share sheet of the feed's only post. */
    static Dialog share(FeedFlowActivity feed, String text) {
        waitUntil("the post in the feed", () -> find(feed.getWindow().getDecorView(), text) != null);
        tap(FeedCommentTest.footer(feed).findViewById(R.id.follow_share_number_layout));
        return lastDialog();
    }
}
