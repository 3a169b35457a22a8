/*
 * Covers a group post's praise, comments and owner options under Robolectric, through the
 * FeedsFlow helpers. Each test sets up users, a group and posts or comments through server calls,
 * signs in and opens the group's feed with openFeed. It then reaches the post's detail screen
 * through the comment control of the footer that footer returns. Actions are taps on views found
 * by text or id, and many results are checked on the server through detail(user, newsId) or
 * news(user, gid). openFeed and footer are package-visible and also used by CommentModesTest;
 * first is the depth-first finder behind footer.
 */
package com.obdarex.withu.feeds;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.FeedPraiseListActivity;
import com.obdarex.withu.activity.FeedUserFlowActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.views.feed.detail.FeedCommentSoundItemLayout;
import com.obdarex.withu.views.feed.flow.FeedFlowFooterItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post's praise and comments, and what its group's owner may do with them (jobs 48-51, 53). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCommentTest {

    /** The other member sees the post in the group's feed, praises it and comments on it. */
    @Test
    public void memberPraisesAndComments() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        long newsId = postText(ann, gid, "Picnic on Sunday");
        // The member, not the post's author, signs in, so both praise and comment come from that
        // member.
        FeedFlowActivity feed = openFeed(signIn(bob), "Family");
        waitUntil("the post in the feed", () -> find(feed.getWindow().getDecorView(), "Picnic on Sunday") != null);
        FeedFlowFooterItemLayout footer = footer(feed);

        tap(footer.findViewById(R.id.follow_praise_layout));
        // Praise is confirmed by reading the post's "praises" array from the server as the author.
        waitFor("the praise on the server", () -> detail(ann, newsId).getAsJsonArray("praises").size() == 1);

        tap(footer.findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        EditText input = (EditText) detail.findViewById(R.id.feeddetail_edittext);
        waitUntil("the comment box", input::isShown);
        type(input, "Count me in");
        tap(detail.findViewById(R.id.feeddetail_send_button));
        waitFor("the comment on the server", () -> detail(ann, newsId).getAsJsonArray("comments").size() == 1);
        JsonObject comment = detail(ann, newsId).getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("Count me in", JsonParser.parseString(comment.get("cont").getAsString()).getAsJsonObject()
                .get("content").getAsString());
        // The comment must be stored under the commenting member's uid, with its text inside the
        // JSON in "cont".
        assertEquals(bob.uid, comment.get("uid").getAsLong());

        // The praise-more view may not exist until the detail page loads, so it is checked for
        // null before isShown.
        waitUntil("the praise row", () -> detail.findViewById(R.id.follow_praise_more) != null
                && detail.findViewById(R.id.follow_praise_more).isShown());
        tap(detail.findViewById(R.id.follow_praise_more));
        FeedPraiseListActivity praises = next(FeedPraiseListActivity.class);
        waitUntil("Bob in the praise list", () -> find(praises.getWindow().getDecorView(), "Bob") != null);
    }

    /** Two comments sent on the open post's page both show there as they are sent. */
    @Test
    public void twoCommentsShowOnTheOpenPage() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        long newsId = postText(ann, gid, "Picnic on Sunday");
        FeedFlowActivity feed = openFeed(signIn(ann), "Family");
        tap(footer(feed).findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        EditText input = (EditText) detail.findViewById(R.id.feeddetail_edittext);
        waitUntil("the comment box", input::isShown);
        String[] texts = {"Count me in", "Bringing cake"};
        // Each round copies i + 1 into an effectively final local for the lambda, and waits until
        // the server holds that many comments before the next send.
        for (int i = 0; i < texts.length; i++) {
            int sent = i + 1;
            pause(600); // the send button drops a tap that comes under 500 ms after the last one
            type(input, texts[i]);
            tap(detail.findViewById(R.id.feeddetail_send_button));
            waitFor("the comment on the server", () -> detail(ann, newsId).getAsJsonArray("comments").size() == sent);
        }
        View page = detail.getWindow().getDecorView();
        waitUntil("both comments on the page", () -> find(page, "Count me in") != null
                && find(page, "Bringing cake") != null);
        // The comment count shown in the detail list must read "2" once both comments are in.
        assertEquals("2", text(page.findViewById(R.id.feeddetail_recyclerview), R.id.follow_comment_number));
    }

    /** The first tap on a comment on the post's page starts a reply to its author. */
    @Test
    public void aTapOnACommentStartsAReply() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        long newsId = postText(ann, gid, "Picnic on Sunday");
        // The comment is posted through the server as the other member before sign-in, so it is
        // already on the page when it opens.
        bob.post("/feed/comment/add", "news_id", "" + newsId, "type", "1", "cont", "{\"content\":\"Count me in\"}");
        FeedFlowActivity feed = openFeed(signIn(ann), "Family");
        tap(footer(feed).findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);

        waitUntil("Bob's comment", () -> find(detail.getWindow().getDecorView(), "Count me in") != null);
        View comment = find(detail.getWindow().getDecorView(), "Count me in");
        // Climbs from the comment's text to the first ancestor with a click listener, taken as the
        // comment's row.
        while (!comment.hasOnClickListeners()) {
            comment = (View) comment.getParent();
        }
        tap(comment);
        EditText input = (EditText) detail.findViewById(R.id.feeddetail_edittext);
        // The box hint names the comment's author after one tap.
        assertEquals("Reply to Bob", input.getHint().toString());
    }

    /** Of two voice comments, a tap on the upper one plays its clip and a second tap pauses it. */
    @Test
    public void aSecondTapOnAVoiceCommentPausesIt() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        long newsId = postText(ann, gid, "Picnic on Sunday");
        // Two voice comments with lengths 3 and 4 render as 3" and 4", which is how the test finds
        // them.
        bob.post("/feed/comment/add", "news_id", "" + newsId, "type", "4", "cont", "{\"content\":\"/sdcard/one.amr\",\"sound_len\":3}");
        bob.post("/feed/comment/add", "news_id", "" + newsId, "type", "4", "cont", "{\"content\":\"/sdcard/two.amr\",\"sound_len\":4}");
        // Any source gets 3000 ms media info, so the player can prepare the comment's path under
        // the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        FeedFlowActivity feed = openFeed(signIn(ann), "Family");
        waitUntil("the post in the feed", () -> find(feed.getWindow().getDecorView(), "Picnic on Sunday") != null);
        tap(footer(feed).findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitUntil("both voice comments", () -> find(page, "3\"") != null && find(page, "4\"") != null);
        View one = up(find(page, "3\""), FeedCommentSoundItemLayout.class);
        View two = up(find(page, "4\""), FeedCommentSoundItemLayout.class);
        // Compares the two item layouts' tops; the smaller top is the upper one, whose sound area
        // is tapped.
        View clip = (one.getTop() < two.getTop() ? one : two).findViewById(R.id.feedcomment_sound_layout);

        tap(clip);
        // AudioRecorder is a process-wide instance, so its playing state is read straight after
        // each tap.
        assertTrue("the clip playing", AudioRecorder.getInstance().isPlaying());
        tap(clip);
        assertFalse("the clip still playing", AudioRecorder.getInstance().isPlaying());
        // Stops the shared player so its state does not leak into later tests.
        AudioRecorder.getInstance().stop();
    }

    /** The owner deletes a member's comment from the post's page and tops the post. */
    @Test
    public void ownerDeletesACommentAndTopsThePost() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        long newsId = postText(ann, gid, "Picnic on Sunday");
        bob.post("/feed/comment/add", "news_id", "" + newsId, "type", "1", "cont", "{\"content\":\"Spam spam\"}");
        FeedFlowActivity feed = openFeed(signIn(ann), "Family");
        waitUntil("the post in the feed", () -> find(feed.getWindow().getDecorView(), "Picnic on Sunday") != null);
        tap(footer(feed).findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);

        waitUntil("Bob's comment", () -> find(detail.getWindow().getDecorView(), "Spam spam") != null);
        View comment = find(detail.getWindow().getDecorView(), "Spam spam");
        // Climbs to the first long-clickable ancestor, whose long press opens the comment menu
        // dialog.
        while (!comment.isLongClickable()) {
            comment = (View) comment.getParent();
        }
        comment.performLongClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.dialog_chatmenu_delete));
        waitFor("the comment gone on the server", () -> detail(ann, newsId).getAsJsonArray("comments").size() == 0);

        tap(detail.findViewById(R.id.title_right_content));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.feeddetail_opt_top));
        // Topping is confirmed as the other member: up_status in the post's "res" must become 1.
        waitFor("the post on top", () -> detail(bob, newsId).getAsJsonObject("res").get("up_status").getAsInt() == 1);

        tap(detail.findViewById(R.id.title_right_content));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.feeddetail_opt_delete));
        // After the post is deleted, the group's news list, read as the member, must be empty.
        waitFor("the post gone from the group", () -> news(bob, gid).size() == 0);
    }

    /** From a post's options, the author's own posts in the group. */
    @Test
    public void aMembersPostsFromThePostsOptions() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        // Posts are made in order, with the author's post between the member's two, so the
        // member's list must hold both of theirs and skip it.
        postText(bob, gid, "Bob's first");
        postText(ann, gid, "Ann's only");
        postText(bob, gid, "Bob's second");
        FeedFlowActivity feed = openFeed(signIn(ann), "Family");
        waitUntil("Bob's newest post", () -> find(feed.getWindow().getDecorView(), "Bob's second") != null);
        tap(footer(feed).findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        // Confirms the opened detail is the member's newest post before its options are used.
        waitUntil("the post", () -> find(detail.getWindow().getDecorView(), "Bob's second") != null);
        tap(detail.findViewById(R.id.title_right_content));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.userinfo_feed));
        FeedUserFlowActivity bobs = next(FeedUserFlowActivity.class);
        waitUntil("Bob's posts", () -> find(bobs.getWindow().getDecorView(), "Bob's second") != null);
        // Scrolls the list 2000 px so the member's older post comes into view.
        bobs.findViewById(R.id.feedflow_recyclerview).scrollBy(0, 2000);
        waitUntil("Bob's first post", () -> find(bobs.getWindow().getDecorView(), "Bob's first") != null);
        assertEquals(null, find(bobs.getWindow().getDecorView(), "Ann's only"));
    }

    /** The group tab, then the group's feed. */
    static FeedFlowActivity openFeed(QinJianMainActivity main, String group) throws Exception {
        // Waits until the group's name shows in the group tab, taps it and returns the feed screen
        // started next.
        HomeMainGroupFragment tab = groupTab(main);
        waitUntil("the group in the list", () -> find(tab.getView(), group) != null);
        tapText(tab.getView(), group);
        return next(FeedFlowActivity.class);
    }

    /** The footer (praise, comment, share) of the only post in the feed, scrolled to as a user would. */
    static FeedFlowFooterItemLayout footer(FeedFlowActivity feed) {
        // A one-element array lets the lambda keep the footer it found. Each failed poll scrolls
        // the feed 100 px, so a footer below the fold is reached.
        View[] found = new View[1];
        waitUntil("the post's footer", () -> {
            found[0] = first(feed.getWindow().getDecorView(), FeedFlowFooterItemLayout.class);
            if (found[0] == null) {
                feed.findViewById(R.id.feedflow_recyclerview).scrollBy(0, 100);
            }
            return found[0] != null;
        });
        return (FeedFlowFooterItemLayout) found[0];
    }

    /**
     * Checks the root before its children, depth-first in child order, returning only a shown view
     * of the type.
     */
    private static View first(View root, Class<?> type) {
        if (type.isInstance(root) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = first(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
