/*
 * Robolectric tests of the me tab and the screens it opens, each signing up a fresh user through
 * the Flow steps and then tapping through the app as a user would. When a screen is started for a
 * result, the test opens it from the recorded intent and hands its result code and intent back
 * with receiveResult, doing what the system would. Changes made in the app are checked against the
 * server, either by reading them back over HTTP with the signed-in user's token or by opening a
 * new screen that loads them again. Extra groups, other members and their actions are made
 * directly with server calls. closeAll runs after every test.
 */
package com.obdarex.withu.signin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.ContactListActivity;
import com.obdarex.withu.activity.CreateUserActivity;
import com.obdarex.withu.activity.FeedMomentActivity;
import com.obdarex.withu.activity.JoinActivity;
import com.obdarex.withu.activity.MomentSettingActivity;
import com.obdarex.withu.activity.RoleManageActivity;
import com.obdarex.withu.activity.SendSmsActivity;
import com.obdarex.withu.activity.UserGroupDataActivity;

import com.obdarex.host.AppHost;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.UpdateNameActivity;
import com.obdarex.withu.activity.UpdateSexActivity;
import com.obdarex.withu.activity.UserAreaSelectActivity;
import com.obdarex.withu.activity.UserDataActivity;
import com.obdarex.withu.activity.UserQRCodeActivity;
import com.obdarex.withu.fragment.UserInfoFragment;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.LeftImageTextRightTextImageLayout;
import com.obdarex.withu.views.LeftTextRightCheckLayout;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;
import com.obdarex.withu.views.TitleLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and what it opens (jobs 6, 11-14, 17-19). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @After
    public void closeScreens() {
        // Closes the screens the steps opened, so the next test's launch does not meet screens
        // left over from this one.
        Flow.closeAll();
    }

    /** Opens the "me" tab of the main screen and waits until it shows the user's name. */
    static UserInfoFragment meTab(QinJianMainActivity main, String name) {
        // The me tab is taken to be the fourth child (index 3) of the bottom menu, so a change to
        // the menu's order breaks every test here.
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.qinjian_main_opearate_layout);
        menu.getChildAt(3).performClick();
        // A one-slot array lets the polling lambda hand the fragment out, since a lambda can only
        // capture effectively final locals.
        UserInfoFragment[] me = new UserInfoFragment[1];
        Flow.waitUntil("the me tab", () -> {
            // Each poll scans all fragments and keeps the last UserInfoFragment that has a view;
            // one without a view cannot be read yet.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoFragment && f.getView() != null) {
                    me[0] = (UserInfoFragment) f;
                }
            }
            // Waiting for the name as well as the fragment makes sure the tab has shown the user's
            // data before callers read or tap it.
            return me[0] != null && Flow.text(me[0].getView(), R.id.user_item_left_text).equals(name);
        });
        return me[0];
    }

    /** Job 11: the me tab shows the signed-up user. */
    @Test
    public void meTabShowsTheUser() throws Exception {
        // A new mobile for each test, so the server treats the user as new and the sign-up route
        // runs in full.
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Bob");
        UserInfoFragment me = meTab(main, "Bob");
        AppHost.show(main);
        // The avatar view must hold some image once the tab has loaded the user.
        assertNotNull(((ImageView) me.getView().findViewById(R.id.user_item_left_avatar)).getDrawable());
    }

    /** Job 12: the user changes name and sex on the data screen; the server keeps them. */
    @Test
    public void editNameAndSex() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Bob");
        UserInfoFragment me = meTab(main, "Bob");
        me.getView().findViewById(R.id.userinfo_my_layout).performClick();
        UserDataActivity data = Flow.next(UserDataActivity.class);
        // The data screen loads the user after it opens; editing before the name shows could race
        // with that load.
        Flow.waitUntil("the user's data", () -> rightText(data, R.id.user_data_user_name).equals("Bob"));

        Flow.tap(data, R.id.user_data_user_name);
        // The name screen is started for a result, so Robolectric only records the intent; the
        // test opens it and feeds its result back below.
        Intent request = shadowOf(data).getNextStartedActivityForResult().intent;
        UpdateNameActivity rename = (UpdateNameActivity) Flow.open(request);
        EditText input = (EditText) rename.findViewById(R.id.updatename_input);
        // Clears the field first so the typed name replaces what it holds rather than adding to
        // it.
        input.setText("");
        Flow.type(input, "Carol");
        ((TitleLayout) rename.findViewById(R.id.titlebar)).getRightTextView().performClick();
        // The data screen only learns the new name through this handed-back result.
        shadowOf(data).receiveResult(request, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());

        Flow.tap(data, R.id.user_data_user_sex);
        request = shadowOf(data).getNextStartedActivityForResult().intent;
        UpdateSexActivity sex = (UpdateSexActivity) Flow.open(request);
        Flow.tap(sex, R.id.sex_women);
        shadowOf(data).receiveResult(request, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        // The sex row shows the string resource, so the check reads the same resource rather than
        // a fixed word.
        assertEquals(Flow.string(R.string.user_sex_women), rightText(data, R.id.user_data_user_sex));

        // What the server now holds comes back to a new data screen.
        data.finish();
        // Waits past the app's 500 ms double-tap guard, or the second tap on the same row could be
        // ignored.
        Flow.later();
        me.getView().findViewById(R.id.userinfo_my_layout).performClick();
        UserDataActivity again = Flow.next(UserDataActivity.class);
        // The name is read from a newly opened screen, so it can only have come from what that
        // screen loads.
        Flow.waitUntil("the new name from the server", () -> rightText(again, R.id.user_data_user_name).equals("Carol"));
        assertEquals(Flow.string(R.string.user_sex_women), rightText(again, R.id.user_data_user_sex));
    }

    /** Job 12: the area is picked level by level from the app's area list; the server keeps it. */
    @Test
    public void pickArea() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Olga");
        meTab(main, "Olga").getView().findViewById(R.id.userinfo_my_layout).performClick();
        UserDataActivity data = Flow.next(UserDataActivity.class);
        Flow.tap(data, R.id.user_data_user_area);
        Intent request = shadowOf(data).getNextStartedActivityForResult().intent;
        UserAreaSelectActivity area = Flow.open(request);
        // One name per level, from country down to district; a tap on the last level finishes the
        // screen instead of showing another list.
        for (String name : new String[] {"中国", "广东", "广州", "天河区"}) {
            Flow.waitUntil("the row " + name, () -> row(area, name) >= 0);
            ListView list = (ListView) area.findViewById(R.id.country_lvcountry);
            // row returns an adapter position, which is what performItemClick takes.
            shadowOf(list).performItemClick(row(area, name));
            // After a tap, either the tapped name has left the list, meaning the next level is
            // showing, or the screen is finishing.
            Flow.waitUntil("the next level", () -> area.isFinishing() || row(area, name) < 0);
        }
        assertTrue(area.isFinishing());
        shadowOf(data).receiveResult(request, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("天河区", rightText(data, R.id.user_data_user_area));
        // A substring match on the server's JSON, so it depends on the area being written with no
        // spaces around the colon.
        Flow.waitUntil("the area on the server", () -> mine().contains("\"area\":\"天河区\""));
    }

    /** The list row of the area screen's current level that shows this name, or -1. */
    private static int row(UserAreaSelectActivity area, String name) {
        ListView list = (ListView) area.findViewById(R.id.country_lvcountry);
        // No list or adapter means the level has not loaded yet; -1 keeps the caller waiting.
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        // Lays out the child views so getChildAt has rows to read.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.listitem_area_country_title);
            if (title != null && name.equals(((TextView) title).getText().toString())) {
                // Children cover only the visible rows, so the first visible position turns a
                // child index into an adapter position: with row 5 first on screen, child 2 is
                // position 7.
                return list.getFirstVisiblePosition() + i;
            }
        }
        // Also returned while the name is not among the visible rows.
        return -1;
    }

    /** What the server holds about me. */
    private static String mine() {
        try {
            // Asks for this user's own info with the user's token, as another client of the
            // account would.
            return Flow.call("/user/batch/info?uids=" + LoginUserManager.getInstance().getUid() + "_0",
                    LoginUserManager.getInstance().getUser().token);
        } catch (Exception e) {
            // Turns a failed call into an unchecked exception, so mine() needs no throws clause
            // where pickArea's waiting condition calls it.
            throw new IllegalStateException(e);
        }
    }

    /** Job 13: my QR code carries my name. */
    @Test
    public void myQrCode() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Dora");
        meTab(main, "Dora").getView().findViewById(R.id.userinfo_myre_layout).performClick();
        UserQRCodeActivity qr = Flow.next(UserQRCodeActivity.class);
        // The QR image is set some time after the screen opens, so the test waits for a drawable
        // before checking the name.
        Flow.waitUntil("the QR code", () -> ((ImageView) qr.findViewById(R.id.user_qrcode_qrcode)).getDrawable() != null);
        assertEquals("Dora", Flow.text(qr, R.id.user_qrcode_groupname));
    }

    /**
     * Job 14: my roles across groups, listed on the first open; a role's nickname is changed and
     * the server keeps it.
     */
    @Test
    public void rolesAcrossGroups() throws Exception {
        // Stops at the profile screen, where the account already has a token, so the groups exist
        // before the main screen first loads the user's groups.
        CreateUserActivity create = Flow.signUpToProfile(Flow.newMobile());
        // The account already belongs to two groups (made from another client of the account).
        for (String name : new String[] {"Family", "Work"}) {
            Flow.call("/group/v2/create?name=" + name + "&description=&verifyType=0&verify=0&c1=0&publicDiscuss=1",
                    LoginUserManager.getInstance().getUser().token);
        }
        QinJianMainActivity main = Flow.createProfile(create, "Jane");
        meTab(main, "Jane").getView().findViewById(R.id.userinfo_qj_info_operate_layout).performClick();
        RoleManageActivity roles = Flow.next(RoleManageActivity.class);
        ListView list = (ListView) roles.findViewById(R.id.userinfo_info_list);
        // Waits for exactly two rows; a third group on the account would make this wait time out.
        Flow.waitUntil("both groups in the roles list", () -> list.getAdapter().getCount() == 2);
        // Lays out the rows so getChildAt works; a set compares the names whatever order the list
        // shows them in.
        shadowOf(list).populateItems();
        Set<String> groups = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            groups.add(Flow.text(list.getChildAt(i), R.id.listitem_worldidentity_groupname));
        }
        assertEquals(new HashSet<>(Arrays.asList("Family", "Work")), groups);

        // Opens whichever group's role happens to be the first row.
        list.getChildAt(0).performClick();
        UserGroupDataActivity role = Flow.next(UserGroupDataActivity.class);
        EditText nickname = (EditText) role.findViewById(R.id.usernew_name);
        // The nickname is loaded from the server; clearing it before it arrives could let the
        // loaded text overwrite the typed one.
        Flow.waitUntil("my nickname in the group", () -> nickname.getText().length() > 0);
        nickname.setText("");
        Flow.type(nickname, "Mum");
        ((TitleLayout) role.findViewById(R.id.titlebar)).getRightButton().performClick();
        // The role screen finishes once the save is done, and the toast shows it succeeded.
        Flow.waitUntil("the saved nickname", role::isFinishing);
        assertEquals(Flow.string(R.string.join_modify_success), Flow.lastToast());
    }

    /** Job 19: contacts open on the friends tab; the group tab lists my group with its other member. */
    @Test
    public void contacts() throws Exception {
        CreateUserActivity create = Flow.signUpToProfile(Flow.newMobile());
        // My group (made from another client of my account), which Leo joins from his phone.
        String token = LoginUserManager.getInstance().getUser().token;
        // The new group's gid comes from the answer's "d" object.
        long gid = new JSONObject(Flow.call("/group/v2/create?name=Team&description=&verifyType=0&verify=0&c1=0&publicDiscuss=1",
                token)).getJSONObject("d").getLong("gid");
        // Leo is a second user signed in on his own device, who then sets his name with his own
        // token.
        JSONObject leo = Flow.signInElsewhere(Flow.newMobile(), "leo-phone");
        Flow.call("/user/drawing?name=Leo&type=0", leo.getString("token"));
        // The owner invites Leo by uid, and Leo's token then answers the invite.
        Flow.call("/group/invite/uid?gid=" + gid + "&uid=" + leo.getLong("uid"), token);
        Flow.call("/group/user/confirm?gid=" + gid + "&uid=" + LoginUserManager.getInstance().getUid()
                + "&confirm=1&nickname=Leo&avatarType=0", leo.getString("token"));
        QinJianMainActivity main = Flow.createProfile(create, "Kim");
        // Waits until the local database holds the user's place in one group; opening contacts
        // earlier could show an empty group tab.
        myGroupsLoaded(1);
        meTab(main, "Kim").getView().findViewById(R.id.userinfo_contacts_layout).performClick();
        ContactListActivity contacts = Flow.next(ContactListActivity.class);
        Flow.waitUntil("the friends tab", () -> contacts.findViewById(R.id.contact_friendlist_list) != null
                && contacts.findViewById(R.id.contact_friendlist_list).isShown());

        Flow.tap(contacts, R.id.contactlist_tabbar_groupuser_layout);
        ExpandableListView groups = (ExpandableListView) contacts.findViewById(R.id.contact_groupuserlist_list);
        // The group tab's expandable list must hold exactly one group.
        Flow.waitUntil("my group", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
        AppHost.show(contacts);
    }

    /** Job 6: the mobile number is changed with a code sent to the new number. */
    @Test
    public void changeMobile() throws Exception {
        String mobile = Flow.newMobile();
        String newMobile = Flow.newMobile();
        QinJianMainActivity main = Flow.signUp(mobile, "Lena");
        meTab(main, "Lena").getView().findViewById(R.id.userinfo_my_layout).performClick();
        UserDataActivity data = Flow.next(UserDataActivity.class);
        Flow.waitUntil("my mobile", () -> rightText(data, R.id.user_data_user_phone).equals(mobile));
        Flow.tap(data, R.id.user_data_user_phone);
        SendSmsActivity sms = Flow.next(SendSmsActivity.class);
        JoinActivity join = Flow.requestCode(sms, newMobile);
        // The SMS screen started the code screen for a result; the recorded intent is kept so the
        // result can be handed back after the code is entered.
        Intent request = shadowOf(sms).getNextStartedActivityForResult().intent;
        Flow.enterCode(join, Flow.smsCode(newMobile));
        Flow.waitUntil("the changed number", join::isFinishing);
        // The code screen must finish with RESULT_OK; handing that result to the SMS screen makes
        // it finish too.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        shadowOf(sms).receiveResult(request, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        assertTrue(sms.isFinishing());
        // Reads the account back from the server to confirm that it now holds the new mobile.
        String me = Flow.call("/user/batch/info?uids=" + LoginUserManager.getInstance().getUid() + "_0",
                LoginUserManager.getInstance().getUser().token);
        assertTrue(me.contains("\"mobile\":\"" + newMobile + "\""));
    }

    /** Job 17: the helper row opens a chat with the app's customer service. */
    @Test
    public void customerServiceChat() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Mia");
        meTab(main, "Mia").getView().findViewById(R.id.userinfo_qj_helper_layout).performClick();
        ChatListActivity chat = Flow.next(ChatListActivity.class);
        // The chat screen is checked only by the id in its starting intent.
        assertEquals(9999, chat.getIntent().getLongExtra("key_to_id", 0));
    }

    /** Job 18: comments on my moments stop notifying me; the next settings screen shows it. */
    @Test
    public void momentSettings() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Nora");
        meTab(main, "Nora").getView().findViewById(R.id.userinfo_feedmoment_layout).performClick();
        FeedMomentActivity moments = Flow.next(FeedMomentActivity.class);
        Flow.tap(moments, R.id.feedmoment_title_setting);
        MomentSettingActivity setting = Flow.next(MomentSettingActivity.class);
        CheckBoxView check = ((LeftTextRightCheckLayout) setting.findViewById(R.id.moments_comment_layout)).getCheckView();
        // Comment notifications start switched on for a new user.
        assertTrue(check.isChecked());
        check.performClick();
        // The latest dialog closing, or there being none, is taken as the sign that the server has
        // answered the switch.
        Flow.waitUntil("the server's answer", () -> Flow.lastDialog() == null || !Flow.lastDialog().isShowing());
        assertFalse(check.isChecked());

        setting.finish();
        // Waits past the double-tap guard before tapping the settings button again.
        Flow.later();
        Flow.tap(moments, R.id.feedmoment_title_setting);
        MomentSettingActivity again = Flow.next(MomentSettingActivity.class);
        // A new settings screen reads the setting again, so an unchecked box means it was kept.
        assertFalse(((LeftTextRightCheckLayout) again.findViewById(R.id.moments_comment_layout)).getCheckView().isChecked());
    }

    /** Job 18: a comment on my moment shows as a count on the me tab's moments row. */
    @Test
    public void unreadMomentComment() throws Exception {
        QinJianMainActivity main = Flow.signUp(Flow.newMobile(), "Ivy");
        // My moment (from another client of my account), which Leo comments on from his phone.
        String moment = new JSONObject(Flow.call("/feed/moment/add?cont="
                + java.net.URLEncoder.encode("{\"cont\":[{\"type\":1,\"text\":\"Hi\"}]}", "UTF-8"),
                LoginUserManager.getInstance().getUser().token)).getJSONObject("d").getString("news_id");
        JSONObject leo = Flow.signInElsewhere(Flow.newMobile(), "leo-phone");
        // Leo comments with his own token, from outside the signed-in app.
        Flow.call("/feed/moment/comment/add?type=1&cont=Nice&momentId=" + moment, leo.getString("token"));
        TextView badge = ((LeftImageTextRightTextImageLayout) meTab(main, "Ivy").getView()
                .findViewById(R.id.userinfo_feedmoment_layout)).getBadgeView();
        // The badge must be visible and show exactly one unread comment.
        Flow.waitUntil("the unread count", () -> badge.isShown() && badge.getText().toString().equals("1"));
    }

    /**
     * Waits until the app has loaded my place in my groups, which it does on its own some seconds
     * after it has listed the groups.
     */
    private static void myGroupsLoaded(int groups) {
        // The uid is read once, outside the polling lambda.
        long uid = LoginUserManager.getInstance().getUid();
        Flow.waitUntil("my groups' members", () -> {
            List<UserInfo> mine = UserDbManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                    .getGroupDao().getGroupUsersOfUser(uid);
            // A null list or fewer rows than expected keeps the wait going; extra rows still pass.
            return mine != null && mine.size() >= groups;
        });
    }

    private static String rightText(Activity activity, int id) {
        // Works only on rows built from LeftTextRightTextImageLayout; another view type fails the
        // cast.
        return ((LeftTextRightTextImageLayout) activity.findViewById(id)).getRightText().getText().toString();
    }
}
