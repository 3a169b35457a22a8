/*
 * Drives four rows of a group's settings screen end to end under Robolectric, against the server
 * that the shared helpers talk to. Each test signs up Ann and Bob and has Ann own a group named
 * "Family" with Bob in it. It then reaches the settings screen through openSettings, which goes
 * from the main screen's group tab to the group's feed and then to its title bar button. Each test
 * taps one row and checks the outcome on the next screen, in a toast or in the member list the
 * server returns. The two private helpers read one field of a member from that list for the waits.
 */
package com.obdarex.withu.groups;

import android.widget.EditText;

import com.obdarex.host.AppHost;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupMasterAppointActivity;
import com.obdarex.withu.activity.GroupProfileActivity;
import com.obdarex.withu.activity.GroupSettingActivity;
import com.obdarex.withu.activity.GroupUserinfoSettingActivity;
import com.obdarex.withu.activity.ReportComplaintActivity;
import com.obdarex.withu.activity.UpdateNameActivity;
import com.obdarex.withu.views.TitleLayout;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.obdarex.withu.groups.GroupsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rows of a group's settings that open screens of their own (jobs 25, 30, 32, 34). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSettingRowsTest {

    /** Job 25: a member opens the group's profile, which the owner wrote. */
    @Test
    public void memberReadsTheGroupProfile() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        // Ann writes the profile on the server before Bob signs in, so the text checked at the end
        // can only have come back from the server.
        post("/group/config", ann.token, "gid", "" + gid, "type", "15", "description", "Sunday lunch at Gran's");
        GroupSettingActivity settings = openSettings(signIn(bob), "Family");
        // openSettings waits only for the member rows to show, so this test waits for the profile
        // row separately before tapping it.
        waitUntil("the profile row", () -> settings.findViewById(R.id.groupsetting_group_profile_layout).isShown());
        tap(settings.findViewById(R.id.groupsetting_group_profile_layout));
        GroupProfileActivity profile = next(GroupProfileActivity.class);
        assertEquals("Sunday lunch at Gran's", text(profile.getWindow().getDecorView(), R.id.geoup_profile_text));
    }

    /** Job 30: a member sets their nickname in the group. */
    @Test
    public void memberSetsTheirNickname() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        GroupSettingActivity settings = openSettings(signIn(bob), "Family");
        // This row needs no wait of its own, because openSettings returns only once it is shown.
        tap(settings.findViewById(R.id.groupsetting_geren_layout));
        GroupUserinfoSettingActivity mine = next(GroupUserinfoSettingActivity.class);
        tap(mine.findViewById(R.id.userinfosetting_nickname_layout));
        // The name screen is started for a result, so its intent is peeked from the member
        // screen's shadow and then built by AppHost.
        UpdateNameActivity name = (UpdateNameActivity) AppHost.open(shadowOf(mine).peekNextStartedActivityForResult().intent);
        EditText input = (EditText) name.findViewById(R.id.updatename_input);
        // The field is cleared first so that the typed text replaces anything the screen filled
        // in, and the nickname sent is exactly "Bobby".
        input.setText("");
        type(input, "Bobby");
        tap(((TitleLayout) name.findViewById(R.id.titlebar)).getRightButton());
        answer(mine, name);
        // The server is checked through Ann's view of the member list, so the change is one that
        // other members also see, not only Bob.
        waitUntil("the nickname on the server", () -> "Bobby".equals(nickname(ann, gid, bob)));
        waitUntil("the nickname on the screen", () -> find(mine.getWindow().getDecorView(), "Bobby") != null);
    }

    /** Job 32: the owner hands the group to a member. */
    @Test
    public void ownerAppointsANewOwner() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        GroupSettingActivity settings = openSettings(signIn(ann), "Family");
        // The appoint row is not covered by openSettings' wait, so this test waits for it as Ann,
        // the owner, sees the screen.
        waitUntil("the appoint row", () -> settings.findViewById(R.id.groupsetting_weipai_layout).isShown());
        tap(settings.findViewById(R.id.groupsetting_weipai_layout));
        GroupMasterAppointActivity appoint = next(GroupMasterAppointActivity.class);
        ViewGroup list = (ViewGroup) appoint.findViewById(R.id.invitegroupmember_list);
        waitUntil("Bob in the list", () -> row(list, "Bob") != null);
        tap(row(list, "Bob"));
        // Tapping Bob's row opens a confirm dialog, and the appointment is made only when the
        // dialog's button with this text is tapped.
        tapText(lastDialog().getWindow().getDecorView(), "委派");
        waitUntil("the appointment", appoint::isFinishing);
        assertEquals("委派成功", lastToast());
        // Ownership moves rather than being shared: Bob's master flag becomes 1 and Ann's becomes
        // 0.
        waitUntil("Bob the owner", () -> master(ann, gid, bob) == 1);
        assertEquals(0, master(ann, gid, ann));
    }

    /** Job 34: a member reports the group with a reason. */
    @Test
    public void memberReportsTheGroup() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        group(ann, "Family", bob);
        GroupSettingActivity settings = openSettings(signIn(bob), "Family");
        tap(settings.findViewById(R.id.groupsetting_report));
        ReportComplaintActivity report = next(ReportComplaintActivity.class);
        // A reason is picked before the title bar button sends the report, so the report goes out
        // with that reason.
        tap(report.findViewById(R.id.report_complaint_item2));
        tap(((TitleLayout) report.findViewById(R.id.titlebar)).getRightButton());
        waitUntil("the report", report::isFinishing);
        assertEquals(string(R.string.report_complaint_succeed), lastToast());
    }

    /**
     * Reads the member's nickname as the asker sees it. If the user is not a present member,
     * member returns null, and the call ends in an IllegalStateException instead of returning.
     * Checked exceptions are wrapped the same way, so callers need not declare them, for example
     * inside a waitUntil condition.
     */
    private static String nickname(User asker, long gid, User user) {
        try {
            return member(asker, gid, user.uid).get("nickname").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the master flag the same way; the tests expect 1 for the owner and 0 for any other
     * member.
     */
    private static int master(User asker, long gid, User user) {
        try {
            return member(asker, gid, user.uid).get("master").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
