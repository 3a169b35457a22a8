/*
 * Exercises the conversations tab's notice rows and the row of a newly joined group under
 * Robolectric. Each test builds users, groups, invitations, applications or comments through
 * server calls, then signs in and finds rows by a string-resource title or a group name. Unread
 * badges are found by their count text. Acceptance is checked on the server through isMember (a
 * member counts only with status 1), and row taps are checked through the intent they start. The
 * helpers rowWith and holds search view trees by text, and onScreen checks that a view is fully
 * visible. fillInApplication completes the join screen that accepting an invitation opens.
 */
package com.obdarex.withu.chat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.CommentNoticActivity;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.GroupNoticActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.views.TitleLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.chat.ChatFlow.*;
import static org.junit.Assert.assertEquals;

/**
 * The conversations tab's notice rows (group notices, comment notices) and the row of a group the
 * user joins while the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationNoticesTest {

    /** The apply screens close as the app's process ends, and with them their helpers' listeners. */
    @After
    public void closeScreens() {
        // Runs after each test, passing or failing, so screens do not carry over.
        closeAll();
    }

    /** An invitation and an application show as the group-notice row, and are accepted from it. */
    @Test
    public void invitationAndApplicationInTheGroupNoticeRow() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        User carl = signUp("Carl");
        // The first group has only its owner; the application at 336 is what gives the owner a
        // notice for it.
        long family = group("Family", ann);
        long football = group("Football", carl);
        // The owner of the second group invites the signed-in user, giving a second group notice
        // beside the application under the nickname "Bobby".
        carl.post("/group/invite/uid", "gid", "" + football, "uid", "" + ann.uid);
        bob.post("/group/invite/apply", "gid", "" + family, "nickname", "Bobby");
        QinJianMainActivity main = signIn(ann);

        // Notice rows carry a resource title rather than a group name, so the title is read from
        // resources to match the row.
        String title = string(R.string.global_notify_title);
        ListView list = conversations(main, title);
        waitUntil("two group notices", () -> find(list, "2") != null);
        GroupNoticActivity notices = openRow(main, list, title, GroupNoticActivity.class);
        ViewGroup rows = (ViewGroup) notices.findViewById(R.id.groupnotic_list);
        waitUntil("both notices", () -> rowWith(rows, "Bobby") != null && rowWith(rows, "Football") != null);

        // Accepting an application needs no further screen, so membership is checked on the server
        // right away.
        tap(rowWith(rows, "Bobby").findViewById(R.id.groupnotic_agree));
        waitUntil("Bob in Family", () -> isMember(ann, family, bob));

        // Accepting an invitation opens the join screen, which fillInApplication completes before
        // the membership check can pass.
        tap(rowWith(rows, "Football").findViewById(R.id.groupnotic_agree));
        fillInApplication("Annie");
        waitUntil("Ann in Football", () -> isMember(carl, football, ann));
        // The badge text "2" disappearing from the list is what the test takes as the row read.
        waitUntil("the row read", () -> find(list, "2") == null);
    }

    /**
     * Comments on the user's moment and on a group post show as the comment-notice row; its screen
     * shows each comment in its own row within the window, and a row leads to its post.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentInTheCommentNoticeRow() throws Exception {
        User nia = signUp("Nia");
        User sam = signUp("Sam");
        User tia = signUp("Tia");
        // The moment's id is read from the add call's response at d.news_id; row taps are later
        // checked against it.
        long moment = nia.post("/feed/moment/add", "cont", "{\"cont\":[{\"type\":1,\"cont\":\"Nia's cat\"}]}")
                .getAsJsonObject("d").get("news_id").getAsLong();
        long gid = group("Neighbours", nia, tia);
        long news = postText(nia, gid, "The cat is lost");
        // Three comments in all: two on the personal moment and one on the group post.
        sam.post("/feed/moment/comment/add", "momentId", "" + moment, "type", "1", "cont", "Check the garages next time");
        tia.post("/feed/moment/comment/add", "momentId", "" + moment, "type", "1", "cont", "So glad she is back");
        tia.post("/feed/comment/add", "news_id", "" + news, "type", "1", "cont", "Saw her by the bakery");
        QinJianMainActivity main = signIn(nia);

        String title = string(R.string.msgcomment_title);
        ListView list = conversations(main, title);
        waitUntil("two comment notices", () -> find(list, "2") != null);
        CommentNoticActivity notices = openRow(main, list, title, CommentNoticActivity.class);
        ViewGroup shown = (ViewGroup) notices.findViewById(R.id.commentnotic_list);
        String moments = string(R.string.feedmoment_title);
        // Each expected row holds commenter, text and source label: the moments title for a moment
        // comment, the group's name for a group post's comment.
        String[][] rows = {{"Sam", "Check the garages next time", moments}, {"Tia", "So glad she is back", moments},
                {"Tia", "Saw her by the bakery", "Neighbours"}};
        waitUntil("the title and the three comments, each in its row on the screen", () -> {
            for (String[] row : rows) {
                View at = rowWith(shown, row[1]);
                // A row passes only if it is fully on screen and all three fields match; the
                // source label is compared after trimming surrounding spaces.
                if (at == null || !onScreen(at) || !text(at, R.id.listitem_user_comment_item_name).equals(row[0])
                        || !text(at, R.id.listitem_user_comment_item_commentcontent).equals(row[1])
                        || !text(at, R.id.listitem_user_comment_item_fromtype).trim().equals(row[2])) {
                    return false;
                }
            }
            // The screen's title bar must also be fully visible and carry the screen's title
            // string.
            View titleBar = notices.findViewById(R.id.titlebar);
            return onScreen(titleBar) && find(titleBar, string(R.string.comment_notic_title)) != null;
        });
        // Partial text is enough, since rowWith matches by contains; each tap must start the
        // detail screen with the matching id in "key_feedid".
        tap(rowWith(shown, "Check the garages"));
        assertEquals(moment, startedIntent(FeedDetailActivity.class).getLongExtra("key_feedid", 0));
        tap(rowWith(shown, "Saw her by the bakery"));
        assertEquals(news, startedIntent(FeedDetailActivity.class).getLongExtra("key_feedid", 0));
    }

    /** A group the user joins while the app runs (an invitation accepted) shows its name and unread count. */
    @Test
    public void groupJoinedWhileTheAppRuns() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        // The owner invites the second user before that user signs in, so the invitation is
        // waiting in the notices.
        long gid = group("Family", ann);
        ann.post("/group/invite/uid", "gid", "" + gid, "uid", "" + bob.uid);
        QinJianMainActivity main = signIn(bob);

        String title = string(R.string.global_notify_title);
        // Opens the notice screen without waiting for a badge; the wait at 412 is for the
        // invitation row itself.
        GroupNoticActivity notices = openRow(main, conversations(main, title), title, GroupNoticActivity.class);
        ViewGroup rows = (ViewGroup) notices.findViewById(R.id.groupnotic_list);
        waitUntil("the invitation", () -> rowWith(rows, "Family") != null);
        tap(rowWith(rows, "Family").findViewById(R.id.groupnotic_agree));
        fillInApplication("Bobby");
        waitUntil("Bob in Family", () -> isMember(ann, gid, bob));

        // A text from the group's owner, sent after joining, must bring up the group's row with
        // one unread, with no restart between.
        try (Peer phone = new Peer(ann)) {
            phone.send(gid, 1, "content", "Welcome");
            ListView list = conversations(main, "Family");
            waitUntil("one unread in Family", () -> find(list, "1") != null);
        }
    }

    /** The list row holding a text that contains this part, or null. */
    private static View rowWith(ViewGroup list, String part) {
        // Looks only at the list's direct children, returning the first one in child order whose
        // subtree holds the text; on no match it returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), part)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The whole view lies within its screen's window, at a height of its own. */
    private static boolean onScreen(View view) {
        Rect seen = new Rect();
        // Requires three things: some part visible, the visible height equal to the full height,
        // and the bottom within the root view. Example: a 100 px row cut 40 px by the list's edge
        // shows 60 px, so it fails.
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.bottom <= view.getRootView().getHeight();
    }

    /**
     * Depth-first. A TextView, EditText included, matches on contains; any other view that is not
     * a ViewGroup never matches.
     */
    private static boolean holds(View view, String part) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(part);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the server, as the given viewer, for the group's users from lastAccessTime 0. Any
     * exception is rethrown unchecked, so callers need not handle it.
     */
    private static boolean isMember(User viewer, long gid, User user) {
        try {
            for (JsonElement m : viewer.post("/group/findGroupUsers", "gid", "" + gid, "lastAccessTime", "0")
                    .getAsJsonObject("d").getAsJsonArray("users")) {
                // A matching uid alone is not enough; the entry's status must also be 1.
                if (m.getAsJsonObject().get("uid").getAsLong() == user.uid && m.getAsJsonObject().get("status").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The join screen that accepting opened: a photo and a name, then send. */
    private static void fillInApplication(String name) throws Exception {
        // The join screen is opened from the intent the accept tap started. Photo, then name, then
        // a 550 ms wait, then the title bar's right button sends it.
        ApplyGroupActivity apply = open(startedIntent(ApplyGroupActivity.class));
        tap(apply.findViewById(R.id.avatarimage));
        pickPhotos(apply, 1);
        type((EditText) apply.findViewById(R.id.usernew_name), name);
        pause(550);
        tap(((TitleLayout) apply.findViewById(R.id.titlebar)).getRightButton());
    }
}
