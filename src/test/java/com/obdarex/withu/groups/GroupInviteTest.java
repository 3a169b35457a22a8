/*
 * Checks three ways a group owner invites someone from the invite menu, reached from the group
 * feed's notice board: picking a contact from the phone book, typing a phone number, and choosing
 * a member of another group. The phone book is a content provider, registered under the contacts
 * authority, that serves whatever rows a test puts in its static array. Each flow ends with a
 * server call for the invitee's invitations, looking for one to the group with status 0. The
 * success toast is also checked for the first two flows.
 */
package com.obdarex.withu.groups;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.obdarex.withu.R;
import com.obdarex.withu.ReadOnlyProvider;
import com.obdarex.withu.activity.ContactActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.InviteActivity;
import com.obdarex.withu.activity.InviteGroupMemberActivity;
import com.obdarex.withu.activity.InvitePhoneNumberActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.views.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.groups.GroupsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite menu of a group and its ways to invite (jobs 42-45). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupInviteTest {

    /** The phone book as the system's contacts provider holds it: one contact per row. */
    public static class PhoneBook extends ReadOnlyProvider {
        /**
         * Static, so every query reads it; a test must set it before the provider is queried. The
         * default holds no rows, so the cursor comes back empty.
         */
        static String[][] rows = new String[0][];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns; each row below has three
            // values, and MatrixCursor throws if the projection has any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) {
                // Each row is its id, counting from 1, then the name and the number, in the order
                // the projection is expected to ask for them. With rows {{Bob, Bob's mobile}} the
                // cursor holds one row: 1, Bob, the mobile.
                cursor.addRow(new Object[]{i + 1, rows[i][0], rows[i][1]});
            }
            return cursor;
        }
    }

    /** Job 43: the owner picks a contact from the phone book; that member is invited. */
    @Test
    public void inviteFromThePhoneBook() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family");
        // The rows are set before the provider is registered, so the contact screen's query sees
        // Bob.
        PhoneBook.rows = new String[][]{{"Bob", bob.mobile}};
        // Robolectric registers the provider under the contacts authority, so queries the app
        // sends there reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        InviteActivity invite = inviteMenu(signIn(ann));
        tap(invite.findViewById(R.id.invite_phonebook_layout));
        ContactActivity contacts = next(ContactActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
        waitUntil("Bob in the phone book", () -> row(list, "Bob") != null);
        // The tap goes to the row's inner layout to select the contact; the title's right button
        // then sends.
        tap(row(list, "Bob").findViewById(R.id.listitem_contact_layout));
        tap(((TitleLayout) contacts.findViewById(R.id.titlebar)).getRightButton());
        // The screen closes once sending ends, and only then are the toast and the server checked.
        waitUntil("the phone book to close", contacts::isFinishing);
        assertEquals(string(R.string.invite_send_success), lastToast());
        assertTrue(invitedTo(bob, gid));
    }

    /** Job 44: the owner types a member's phone number; that member is invited. */
    @Test
    public void inviteAPhoneNumber() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family");
        InviteActivity invite = inviteMenu(signIn(ann));
        tap(invite.findViewById(R.id.invite_phonenumber_layout));
        InvitePhoneNumberActivity number = next(InvitePhoneNumberActivity.class);
        // Bob's registered mobile is typed, so the number matches an existing user.
        type((EditText) number.findViewById(R.id.sendsms_sms_edittext), bob.mobile);
        tap(number.findViewById(R.id.sendsms_send_button));
        waitUntil("the number screen to close", number::isFinishing);
        assertEquals(string(R.string.invite_send_success), lastToast());
        assertTrue(invitedTo(bob, gid));
    }

    /** Job 45: the owner invites a member of another of their groups. */
    @Test
    public void inviteFromAnotherGroup() throws Exception {
        User ann = signUp("Ann");
        User carl = signUp("Carl");
        long gid = group(ann, "Family");
        // A second group holding Carl gives the other-group screen a group to offer; the
        // invitation itself is for Family.
        group(ann, "Football", carl);
        InviteActivity invite = inviteMenu(signIn(ann));
        tap(invite.findViewById(R.id.invite_other_layout));
        InviteGroupMemberActivity other = next(InviteGroupMemberActivity.class);
        ViewGroup groups = (ViewGroup) other.findViewById(R.id.invitegroup_list);
        waitUntil("the other group", () -> row(groups, "Football") != null);
        tap(row(groups, "Football"));
        // Picking a group loads its members into a second list that may not exist yet, so the wait
        // checks for the list before looking in it.
        waitUntil("Carl in its members", () -> other.findViewById(R.id.invitegroupmember_list) != null
                && row((ViewGroup) other.findViewById(R.id.invitegroupmember_list), "Carl") != null);
        tap(row((ViewGroup) other.findViewById(R.id.invitegroupmember_list), "Carl"));
        // The member screen sits inside this activity's fragment_layout, and its own title bar's
        // right view sends the invite.
        ViewGroup memberScreen = (ViewGroup) other.findViewById(R.id.fragment_layout);
        tap(((TitleLayout) memberScreen.findViewById(R.id.titlebar)).getRightView());
        // No toast is checked here; the wait ends when the server holds Carl's invitation.
        waitUntil("Carl's invitation", () -> invitedTo(carl, gid));
    }

    /** The invite menu, opened from the invite button of the group's notice board. */
    private static InviteActivity inviteMenu(QinJianMainActivity main) throws Exception {
        FeedFlowActivity feed = openGroup(main, "Family");
        // the board is bound to the group once the feed has its data: then it shows the member count
        waitUntil("the notice board", () -> !text(feed.getWindow().getDecorView(), R.id.feedflow_noticeboard_member).isEmpty()
                && feed.findViewById(R.id.feedflow_noticeboard_invite).isShown());
        // The invite button is tapped only after the wait above has seen it shown.
        tap(feed.findViewById(R.id.feedflow_noticeboard_invite));
        return next(InviteActivity.class);
    }

    /** Whether the user has an open invitation to the group. */
    private static boolean invitedTo(User user, long gid) {
        try {
            // Asks with both lat values at 0 and walks the invites array in the answer's d object.
            for (JsonElement i : post("/group/user/findUserInvites", user.token, "inviteLat", "0", "auditLat", "0")
                    .getAsJsonObject("d").getAsJsonArray("invites")) {
                // An invite counts only when it is for this group and its status is 0; others are
                // skipped.
                if (i.getAsJsonObject().get("gid").getAsLong() == gid && i.getAsJsonObject().get("status").getAsInt() == 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Rethrown unchecked so the method can be used directly as a wait condition.
            throw new IllegalStateException(e);
        }
    }
}
