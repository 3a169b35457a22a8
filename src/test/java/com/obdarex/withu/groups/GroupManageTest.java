/*
 * Checks owner and member actions on an existing group: a settings toggle, renaming, granting and
 * revoking admin, removing a member and leaving. Groups and members are set up on the server; the
 * settings screen is started directly with the group id, and the member list is reached from its
 * member count row. Most checks wait for the server to report the change, through a wrapper that
 * lets server calls with checked exceptions serve as wait conditions.
 */
package com.obdarex.withu.groups;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupDeleteMemberActivity;
import com.obdarex.withu.activity.GroupMemberListActivity;
import com.obdarex.withu.activity.GroupSettingActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.UpdateGroupInfoActivity;
import com.obdarex.withu.activity.UpdateNameActivity;
import com.obdarex.host.AppHost;
import com.obdarex.withu.views.LeftTextRightCheckLayout;
import com.obdarex.withu.views.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static com.obdarex.withu.groups.GroupsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Running a group: settings, group info, roles, members, leaving (jobs 23, 24, 27-29, 33). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupManageTest {

    /** Job 23: the owner turns on "accept join requests"; the server keeps it. */
    @Test
    public void ownerChangesASetting() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        GroupSettingActivity settings = settings(signIn(ann), gid);
        LeftTextRightCheckLayout accept = (LeftTextRightCheckLayout) settings.findViewById(R.id.groupsetting_isapply_layout);
        // The accept row shows only once the settings know the user is the owner.
        waitUntil("the owner's rows", () -> accept.isShown());
        // The tap goes to the row's check view, not to the row itself.
        tap(accept.getCheckView());
        // The change reaches the server in the background, so the test polls the group until
        // isApply reads 1.
        waitFor("the setting on the server", () -> group(ann, gid).get("isApply").getAsInt() == 1);
    }

    /** Job 24: the owner renames the group from its info screen. */
    @Test
    public void ownerRenamesTheGroup() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        GroupSettingActivity settings = settings(signIn(ann), gid);
        waitUntil("the edit row", () -> settings.findViewById(R.id.groupsetting_groupsetting_layout).isShown());
        tap(settings.findViewById(R.id.groupsetting_groupsetting_layout));
        UpdateGroupInfoActivity info = next(UpdateGroupInfoActivity.class);
        tap(info.findViewById(R.id.updategroup_name));
        // peekNextStartedActivityForResult reads the intent the info screen started for a result
        // without removing it; AppHost.open builds the name screen from it.
        UpdateNameActivity name = (UpdateNameActivity) AppHost.open(shadowOf(info).peekNextStartedActivityForResult().intent);
        EditText input = (EditText) name.findViewById(R.id.updatename_input);
        // Cleared first, so typing gives Home alone and not Home after whatever the field held.
        input.setText("");
        type(input, "Home");
        tap(((TitleLayout) name.findViewById(R.id.titlebar)).getRightButton());
        // Hands the name back to the info screen; only then is the server polled for it.
        answer(info, name);
        waitFor("the new name on the server", () -> "Home".equals(group(ann, gid).get("name").getAsString()));
    }

    /** Jobs 27, 29: from the member list the owner makes a member admin, then takes it back. */
    @Test
    public void ownerGrantsAndRevokesAdmin() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        User bob = signUp("Bob");
        // Bob joins before sign-in, so the list loads with him in it.
        join(ann, gid, bob);
        ViewGroup list = memberList(signIn(ann), gid);
        waitUntil("Bob in the list", () -> row(list, "Bob") != null);
        tap(row(list, "Bob"));

        // The member card is a dialog whose more button shows once it has loaded.
        waitUntil("the more button", () -> lastDialog() != null && lastDialog().findViewById(R.id.group_user_info_titile_more).isShown());
        View card = lastDialog().findViewById(android.R.id.content);
        tap(card.findViewById(R.id.group_user_info_titile_more));
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.userinfo_set_manager));
        waitUntil("the app's word", () -> string(R.string.groupsetting_invite_grant_succeed).equals(lastToast()));
        // After the grant the server records Bob's master value as 2.
        assertEquals(2, member(ann, gid, bob.uid).get("master").getAsInt());

        // The same card is used again; its more menu now offers to take the role back.
        tap(card.findViewById(R.id.group_user_info_titile_more));
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.userinfo_move_manager));
        waitUntil("the app's word", () -> string(R.string.groupsetting_invite_revoke_succeed).equals(lastToast()));
        // Once the role is revoked, the master value is back to 0.
        assertEquals(0, member(ann, gid, bob.uid).get("master").getAsInt());
    }

    /** Job 28: the owner removes a member on the remove screen. */
    @Test
    public void ownerRemovesAMember() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        User bob = signUp("Bob");
        join(ann, gid, bob);
        ViewGroup list = memberList(signIn(ann), gid);
        // The remove entry sits on the member list screen outside the list, so it is looked up
        // from the list's root view.
        waitUntil("the remove entry", () -> list.getRootView().findViewById(R.id.groupmember_remove_layout).isShown());
        tap(list.getRootView().findViewById(R.id.groupmember_remove_layout));
        GroupDeleteMemberActivity remove = next(GroupDeleteMemberActivity.class);
        ViewGroup rows = (ViewGroup) remove.findViewById(R.id.listview_delete_member);
        waitUntil("Bob to remove", () -> row(rows, "Bob") != null);
        // Each row has its own delete button; Bob's is tapped.
        tap(row(rows, "Bob").findViewById(R.id.listitem_delete_groupmember_button));
        // Nothing is confirmed on screen; the test waits for the server to stop listing Bob.
        waitFor("Bob gone", () -> member(ann, gid, bob.uid) == null);
    }

    /** Job 33: a member leaves the group from its settings. */
    @Test
    public void memberQuits() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        User bob = signUp("Bob");
        join(ann, gid, bob);
        GroupSettingActivity settings = settings(signIn(bob), gid);
        // Either Bob's name or the personal row being shown means the settings have loaded for a
        // member.
        waitUntil("the members", () -> find(settings.getWindow().getDecorView(), "Bob") != null
                || settings.findViewById(R.id.groupsetting_geren_layout).isShown());
        tap(settings.findViewById(R.id.groupsetting_exit));
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.dialog_confirm));
        waitUntil("the app's word", () -> string(R.string.groupsetting_exit_success).equals(lastToast()));
        // Bob has left, so member() finds no record for him.
        assertNull(member(ann, gid, bob.uid));
    }

    private static GroupSettingActivity settings(QinJianMainActivity main, long gid) throws Exception {
        // Launched directly with the group id; next() returns the screen that was launched.
        GroupSettingActivity.start(main, gid);
        return next(GroupSettingActivity.class);
    }

    /** The member list of the group, opened from its settings; returns the list. */
    private static ViewGroup memberList(QinJianMainActivity main, long gid) throws Exception {
        GroupSettingActivity settings = settings(main, gid);
        // The count row shows once the group's data is in.
        waitUntil("the member count row", () -> settings.findViewById(R.id.groupsetting_membersize_layout).isShown());
        tap(settings.findViewById(R.id.groupsetting_membersize_layout));
        GroupMemberListActivity members = next(GroupMemberListActivity.class);
        return (ViewGroup) members.findViewById(R.id.groupmember_list);
    }

    /** Waits for what the server answers to hold. */
    private static void waitFor(String what, Callable<Boolean> serverSays) {
        // The Callable may throw checked exceptions; they are rethrown unchecked so waitUntil can
        // take the check.
        waitUntil(what, () -> {
            try {
                return serverSays.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
