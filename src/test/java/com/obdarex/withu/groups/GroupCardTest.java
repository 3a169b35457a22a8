/*
 * Drives the app's group screens under Robolectric with native graphics to check three actions end
 * to end: the owner disbanding a group, the owner acting on a member's card, and a member opening
 * the albums. Each test signs users up and sets the group up through GroupsFlow helpers. It then
 * signs one user in, taps through settings, the member list, the member card or the feed, and
 * waits on the screen wherever it loads data. Results are checked against the server (the group or
 * member is no longer found) or against the extras of the screen the app starts.
 */
package com.obdarex.withu.groups;

import android.view.View;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.GroupAlbumListActicity;
import com.obdarex.withu.activity.GroupMemberListActivity;
import com.obdarex.withu.activity.GroupSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.groups.GroupsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** A group's owner disbanding it, the member card's other actions, the albums from the feed (jobs 29, 33, 94). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupCardTest {

    @After
    public void closeScreens() {
        // Runs after each test, so screens, dialogs and listeners left by one test do not carry
        // into the next.
        closeAll();
    }

    /** Job 33: the owner, alone in the group, disbands it from its settings. */
    @Test
    public void ownerDisbandsTheGroup() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        GroupSettingActivity settings = openSettings(signIn(ann), "Family");
        tap(settings.findViewById(R.id.groupsetting_exit));
        // The exit tap only asks; the action goes through once the confirm text in the newest
        // dialog is tapped.
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.dialog_confirm));
        waitUntil("the app's word", () -> string(R.string.groupsetting_exit_success).equals(lastToast()));
        // Once the group is disbanded, looking it up is expected to fail with an AssertionError; a
        // group that still exists makes this assertion fail.
        assertThrows(AssertionError.class, () -> group(ann, gid));
    }

    /** Job 29: on a member's card the owner removes the member, then opens a chat with them. */
    @Test
    public void ownerRemovesAndChatsFromTheCard() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        // Bob is put into the group at setup, so the member list has a row for him to tap.
        long gid = group(ann, "Family", bob);
        GroupSettingActivity settings = openSettings(signIn(ann), "Family");
        waitUntil("the member count row", () -> settings.findViewById(R.id.groupsetting_membersize_layout).isShown());
        tap(settings.findViewById(R.id.groupsetting_membersize_layout));
        ViewGroup list = (ViewGroup) next(GroupMemberListActivity.class).findViewById(R.id.groupmember_list);
        waitUntil("Bob in the list", () -> row(list, "Bob") != null);
        tap(row(list, "Bob"));
        // The member card opens as a dialog, and its more button shows only after the card has
        // loaded, so the test waits for it before reading the card's content.
        waitUntil("the more button", () -> lastDialog() != null && lastDialog().findViewById(R.id.group_user_info_titile_more).isShown());
        // Kept so the card's buttons can still be reached after other dialogs open on top of it.
        View card = lastDialog().findViewById(android.R.id.content);
        tap(card.findViewById(R.id.group_user_info_titile_more));
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.userinfo_remove_group));
        waitUntil("Bob gone", () -> {
            try {
                // member() can throw a checked exception, so it is rethrown unchecked inside the
                // wait condition; the wait ends when the server no longer lists Bob.
                return member(ann, gid, bob.uid) == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // The chat button is tapped on the card kept from before, after the removal has gone
        // through.
        tap(card.findViewById(R.id.im_btn));
        ChatListActivity chat = next(ChatListActivity.class);
        // getLongExtra gives the default 0 when the extra is missing, so a chat started without
        // these extras reads 0 here.
        assertEquals(bob.uid, chat.getIntent().getLongExtra("key_to_id", 0));
        assertEquals(gid, chat.getIntent().getLongExtra("key_gid", 0));
    }

    /** Job 94: a member opens the group's albums from the notice board of its feed. */
    @Test
    public void memberOpensAlbumsFromTheFeed() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        FeedFlowActivity feed = openGroup(signIn(bob), "Family");
        // The member count text being non-empty shows the board holds the group's data; the album
        // button is tapped only after that.
        waitUntil("the notice board filled in", () -> feed.findViewById(R.id.feedflow_noticeboard_member) != null
                && !text(feed, R.id.feedflow_noticeboard_member).isEmpty());
        tap(feed.findViewById(R.id.feedflow_noticeboard_album));
        GroupAlbumListActicity albums = next(GroupAlbumListActicity.class);
        assertEquals(gid, albums.getIntent().getLongExtra("key_gid", 0));
        // Extra keys are matched exactly, including the capital G in key_Group_name.
        assertEquals("Family", albums.getIntent().getStringExtra("key_Group_name"));
    }
}
