/*
 * Drives the app end to end through the shared FeedsFlow helpers. Two users become friends and
 * each posts a moment. The first user then goes from the me tab to the contact list, opens the
 * friend's member card and from it the friend's moments screen. The test asserts that the friend's
 * moment shows and the user's own does not. The after hook closes the opened screens between
 * tests.
 */
package com.obdarex.withu.feeds;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.ContactListActivity;
import com.obdarex.withu.activity.FeedFriendMomentActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.GroupUserInfoDialogFragment;
import com.obdarex.withu.fragment.UserInfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertNull;

/** A friend's moments (job 73). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendMomentTest {

    /** The contacts screen's friend page would still hear the next test's friend lists. */
    @After
    public void closeScreens() {
        // JUnit runs @After methods whether the test passed or failed, so screens left open by a
        // failed run are closed too.
        closeAll();
    }

    /** From my contacts, a friend's card opens the friend's moments, and only theirs. */
    @Test
    public void aFriendsCardOpensTheirMoments() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        // One user sends the request and the other answers it with confirm set to 1; the friend
        // list checked below is expected to hold the friend only after both steps.
        ann.post("/friend/addBatch", "toUid", "" + bob.uid);
        bob.post("/friend/confirm", "toUid", "" + ann.uid, "confirm", "1");
        // Both users post a moment so the last assertion can tell a friend-only screen from one
        // listing every moment.
        bob.post("/feed/moment/add", "cont", "{\"cont\":[{\"type\":1,\"cont\":\"Bob at the lake\"}]}");
        ann.post("/feed/moment/add", "cont", "{\"cont\":[{\"type\":1,\"cont\":\"Ann at home\"}]}");

        QinJianMainActivity main = signIn(ann);
        ((ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout)).getChildAt(3).performClick();
        UserInfoFragment me = fragment(main, UserInfoFragment.class);
        tap(me.getView().findViewById(R.id.userinfo_contacts_layout));
        ContactListActivity contacts = open(startedIntent(ContactListActivity.class));
        ListView friends = (ListView) contacts.findViewById(R.id.contact_friendlist_list);
        // The condition only reports whether the row exists, so the row is looked up again after
        // the wait.
        waitUntil("Bob among my friends", () -> find(friends, "Bob") != null);
        View row = find(friends, "Bob");
        // find returns the view holding the text, which can sit deep inside the row; climbing
        // until the parent is the ListView gives the row view that getPositionForView and
        // performItemClick expect.
        while (row.getParent() != friends) {
            row = (View) row.getParent();
        }
        int position = friends.getPositionForView(row);
        // performItemClick calls the list's item click listener with the row, its position and the
        // adapter's id for it, as a finger tap would, which is what opens the member card.
        friends.performItemClick(row, position, friends.getItemIdAtPosition(position));

        View card = cardOf(contacts);
        tap(card.findViewById(R.id.weichuang_btn));
        FeedFriendMomentActivity moments = next(FeedFriendMomentActivity.class);
        waitUntil("Bob's moment", () -> find(moments.getWindow().getDecorView(), "Bob at the lake") != null);
        // The check runs after the friend's moment has loaded, so the absence of the user's own
        // text shows the screen lists only the friend's moments.
        assertNull(find(moments.getWindow().getDecorView(), "Ann at home"));
    }

    /** The member card the screen shows. */
    private static View cardOf(ContactListActivity screen) {
        // A one-element array lets the lambda hand the found view out, since a lambda may only
        // capture effectively final locals.
        View[] card = new View[1];
        waitUntil("the member card", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A GroupUserInfoDialogFragment counts only once its dialog exists; while
                // getDialog is null the condition stays false. If several match, the last one in
                // the fragment list wins.
                if (f instanceof GroupUserInfoDialogFragment && ((GroupUserInfoDialogFragment) f).getDialog() != null) {
                    card[0] = ((GroupUserInfoDialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            return card[0] != null;
        });
        return card[0];
    }
}
