/*
 * Checks the ways into a group that the tests drive: the group's QR code, an invite code typed
 * into the code dialog, the group card, a QR code found in an album photo, the discover lists, and
 * the owner accepting an application. Groups, codes, settings and photos are set up with direct
 * server calls, and the joining user then drives the screens. Four flows end on the apply screen,
 * which is built from the intent the earlier screen started. Results are read back from the server
 * as the joined member or a pending entry in the owner's audit list, except for the QR-code test
 * and the two code-dialog tests, which check only the screen.
 */
package com.obdarex.withu.groups;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdarex.core.process.db.entity.GroupProfile;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.GroupAlbumListActicity;
import com.obdarex.withu.activity.GroupAlbumPhotoListActicity;
import com.obdarex.withu.activity.GroupInfoActivity;
import com.obdarex.withu.activity.GroupNoticActivity;
import com.obdarex.withu.activity.GroupQrcodeActivity;
import com.obdarex.withu.activity.GroupSettingActivity;
import com.obdarex.withu.activity.InviteCodeInfoActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.WorldRecommendGroupActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;
import com.obdarex.withu.util.QrCodeUtil;
import com.obdarex.withu.views.TitleLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

import static com.obdarex.withu.groups.GroupsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Getting into a group: QR and invite code, the code dialog, applying and approving (jobs 26, 35, 37-39). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupJoinTest {

    /** The apply screens close as the app's process ends, and with them their helpers' listeners. */
    @After
    public void closeScreens() {
        // Closes every screen still open so nothing carries into the next test.
        closeAll();
    }

    /** Job 26: the owner opens the group's QR code from its settings. */
    @Test
    public void groupQrCode() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        QinJianMainActivity main = signIn(ann);
        // The settings screen is started directly with the group id rather than through the group
        // tab; next() picks up the screen that was launched.
        GroupSettingActivity.start(main, gid);
        GroupSettingActivity settings = next(GroupSettingActivity.class);
        waitUntil("the QR row", () -> settings.findViewById(R.id.groupsetting_groupqrcode_layout).isShown());
        tap(settings.findViewById(R.id.groupsetting_groupqrcode_layout));
        GroupQrcodeActivity qr = next(GroupQrcodeActivity.class);
        // The QR image is set after the screen loads, so the test waits for the drawable and then
        // for the group name beside it.
        waitUntil("the QR code", () -> ((ImageView) qr.findViewById(R.id.groupqrcode_qrcode)).getDrawable() != null);
        waitUntil("the group's name", () -> "Family".equals(text(qr.findViewById(R.id.groupqrcode_layout), R.id.groupqrcode_groupname)));
    }

    /** Job 39: "+", enter code, the group shows, join with a photo and name; the user is in. */
    @Test
    public void joinByInviteCode() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        // The owner asks the server for an invite code for the group, read from d.code of the
        // answer.
        String code = post("/group/invite/code/gen", ann.token, "gid", "" + gid).getAsJsonObject("d").get("code").getAsString();
        User bob = signUp("Bob");
        Dialog dialog = codeDialog(signIn(bob));
        type((EditText) dialog.findViewById(R.id.dialog_groupinvitecode_code), code);
        tap(dialog.findViewById(R.id.dialog_groupinvitecode_requst));
        // The group info part of the dialog shows only once the code has matched a group; its name
        // is then checked.
        waitUntil("the group of the code", () -> dialog.findViewById(R.id.dialog_groupinvitecode_groupinfolayout).isShown());
        assertEquals("Family", text(dialog.findViewById(android.R.id.content), R.id.dialog_groupinvitecode_groupname));
        tap(dialog.findViewById(R.id.dialog_groupinvitecode_yes));

        // Accepting starts the apply screen, which is built from the started intent so the test
        // can fill it in.
        ApplyGroupActivity apply = open(startedIntent(ApplyGroupActivity.class));
        tap(apply.findViewById(R.id.avatarimage));
        pickPhoto(apply);
        type((EditText) apply.findViewById(R.id.usernew_name), "Bobby");
        tap(((TitleLayout) apply.findViewById(R.id.titlebar)).getRightButton());
        // The apply screen finishes once joining is done; the toast and the server's member record
        // then confirm it.
        waitUntil("the join", () -> apply.isFinishing());
        assertEquals(string(R.string.userinfoconfirm_join_success), lastToast());
        assertNotNull(member(ann, gid, bob.uid));
    }

    /** A wrong code: the dialog shows the message it got back in place of the code. */
    @Test
    public void wrongInviteCodeShowsTheMessage() throws Exception {
        Dialog dialog = codeDialog(signIn(signUp("Bob")));
        // A code that no group is expected to have.
        type((EditText) dialog.findViewById(R.id.dialog_groupinvitecode_code), "NOPE42");
        tap(dialog.findViewById(R.id.dialog_groupinvitecode_requst));
        // On a wrong code the error part takes the place of the code field, so the field is hidden
        // and the message from the server fills the error text.
        waitUntil("the error", () -> dialog.findViewById(R.id.dialog_groupinvitecode_codeerror).isShown());
        assertFalse(dialog.findViewById(R.id.dialog_groupinvitecode_code).isShown());
        assertFalse(text(dialog.findViewById(android.R.id.content), R.id.dialog_groupinvitecode_errorinfo).isEmpty());
    }

    /** The code dialog closed and opened again: a member's own group's code is answered once. */
    @Test
    public void aReopenedCodeDialogAnswersOnce() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        // Bob is already a member, so the code gets the already-in-group answer.
        long gid = group(ann, "Family", bob);
        String code = post("/group/invite/code/gen", ann.token, "gid", "" + gid).getAsJsonObject("d").get("code").getAsString();
        QinJianMainActivity main = signIn(bob);
        // The first dialog is opened and closed before the one used, so any listener it left
        // behind would answer too.
        tap(codeDialog(main).findViewById(R.id.dialog_groupinvitecode_close));
        Dialog dialog = codeDialog(main);
        type((EditText) dialog.findViewById(R.id.dialog_groupinvitecode_code), code);
        // Toasts are counted from here, so only the answers to this one request count.
        int before = ShadowToast.shownToastCount();
        tap(dialog.findViewById(R.id.dialog_groupinvitecode_requst));
        waitUntil("the message", () -> string(R.string.groupinvitecode_group_isingroup).equals(lastToast()));
        pause(500); // a second answer would come as soon as the first
        // Runs whatever the main looper still holds, so a late second toast would be shown before
        // the count.
        ShadowLooper.idleMainLooper();
        // Exactly one new toast means only the reopened dialog answered.
        assertEquals(1, ShadowToast.shownToastCount() - before);
    }

    /** Jobs 37-38: the group's card offers to join; the user applies and waits for the owner. */
    @Test
    public void applyFromTheGroupCard() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        // Sets isApply to 1, the value the settings test reads back once join requests are
        // accepted.
        post("/group/config", ann.token, "gid", "" + gid, "type", "19", "isApply", "1");
        User bob = signUp("Bob");
        QinJianMainActivity main = signIn(bob);
        JsonObject info = group(bob, gid);
        // The card is opened from the group's data as the server gives it to Bob; the Gson object
        // is turned into text and parsed again as org.json's JSONObject for GroupProfile.
        GroupInfoActivity.openDialog(main, new GroupProfile(new JSONObject(info.toString())));
        waitUntil("the group card", () -> lastDialog() != null && lastDialog().isShowing());
        // The apply row of the card starts the apply screen.
        tap(lastDialog().findViewById(R.id.groupinfo_apply_layout));

        ApplyGroupActivity apply = open(startedIntent(ApplyGroupActivity.class));
        tap(apply.findViewById(R.id.avatarimage));
        pickPhoto(apply);
        type((EditText) apply.findViewById(R.id.usernew_name), "Bobby");
        tap(((TitleLayout) apply.findViewById(R.id.titlebar)).getRightButton());
        waitUntil("the application", () -> apply.isFinishing());
        // Applying does not make Bob a member; he must be among the owner's pending audits.
        assertTrue(applicants(ann).contains(bob.uid));
    }

    /**
     * Job 117's end from a picture: a member long-presses a photo in a group album that holds
     * another group's QR code, identifies the code, and applies; the owner sees the application.
     */
    @Test
    public void applyFromAScannedCode() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        post("/group/config", ann.token, "gid", "" + gid, "type", "19", "isApply", "1");
        // This time the code's url is kept, to be drawn as a QR code.
        String link = post("/group/invite/code/gen", ann.token, "gid", "" + gid).getAsJsonObject("d").get("url").getAsString();
        User bob = signUp("Bob");
        // A second group with Bob in it holds the album, and the picture there points at Family.
        long hikers = group(ann, "Hikers", bob);
        long album = ann.post("/feed/album/add", "gid", "" + hikers, "title", "Trip").getAsJsonObject("d").get("album_id").getAsLong();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The link is drawn as a 300 by 300 QR bitmap and written as PNG; PNG is lossless, so the
        // quality of 100 is ignored.
        QrCodeUtil.createQrCode(link, 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is uploaded, and the url returned is added to the album as one photo with its
        // size given as 300*300.
        ann.post("/feed/photo/add", "album_id", "" + album, "url", upload(ann, "/upload/upload.do", png.toByteArray()), "size", "300*300");

        FeedFlowActivity feed = openGroup(signIn(bob), "Hikers");
        waitUntil("the notice board filled in", () -> feed.findViewById(R.id.feedflow_noticeboard_member) != null
                && !text(feed, R.id.feedflow_noticeboard_member).isEmpty());
        tap(feed.findViewById(R.id.feedflow_noticeboard_album));
        ListView albums = (ListView) next(GroupAlbumListActicity.class).findViewById(R.id.group_album_listview);
        // The album row is found by the exact text Trip | 1.
        waitUntil("the album", () -> row(albums, "Trip | 1") != null);
        // The row is clicked through the list's performItemClick with the row's position, which
        // calls the list's item click listener.
        albums.performItemClick(row(albums, "Trip | 1"), albums.getPositionForView(row(albums, "Trip | 1")), 0);
        GridView photos = (GridView) next(GroupAlbumPhotoListActicity.class).findViewById(R.id.group_album_photo_gridview);
        // One photo was added, so the grid should show one child.
        waitUntil("the photo", () -> photos.getChildCount() == 1);
        tap(photos.getChildAt(0));
        SubsamplingScaleImageView picture = (SubsamplingScaleImageView) next(AlbumActivity.class).findViewById(R.id.album_mainview);
        // getSWidth is above 0 only once the source image has loaded; the long press is made after
        // that.
        waitUntil("the picture", () -> picture.getSWidth() > 0);
        picture.performLongClick();
        // The long press opens a menu; its identify entry appears once the picture's code is read.
        waitUntil("the QR entry", () -> find(lastDialog().getWindow().getDecorView(), string(R.string.qrcode_identify)) != null);
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.qrcode_identify));
        // Identifying opens a further dialog, whose right button goes on to the code's group.
        tap(lastDialog().findViewById(R.id.dialog_custompop_rightbutton));

        InviteCodeInfoActivity info = next(InviteCodeInfoActivity.class);
        View button = info.findViewById(R.id.invitecode_info_button);
        // The apply button turns on only after the code's group has loaded.
        waitUntil("the apply button", () -> button.isEnabled());
        tap(button);

        ApplyGroupActivity apply = open(startedIntent(ApplyGroupActivity.class));
        tap(apply.findViewById(R.id.avatarimage));
        pickPhoto(apply);
        type((EditText) apply.findViewById(R.id.usernew_name), "Bobby");
        tap(((TitleLayout) apply.findViewById(R.id.titlebar)).getRightButton());
        // applicants() can throw a checked exception, so it is wrapped for the wait.
        waitUntil("the application", () -> {
            try {
                return applicants(ann).contains(bob.uid);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Discover, a category, a group that verifies joins, its feed's join bar: the application reaches the owner. */
    @Test
    public void applyFromDiscover() throws Exception {
        User ann = signUp("Ann");
        // The group is made through the v2 create call; the test reaches it below only by its
        // category and name.
        ann.post("/group/v2/create", "name", "Moor walkers", "verifyType", "4", "verify", "2", "c1", "4");
        User bob = signUp("Bob");
        HomeMainGroupFragment tab = groupTab(signIn(bob));
        // The hot tab's categories load from the server, so the category text is waited for before
        // it is tapped.
        AppFlow.tapText(tab.getView(), string(R.string.homemain_group_tab_hot));
        waitUntil("the category", () -> find(tab.getView(), "同事") != null);
        AppFlow.tapText(tab.getView(), "同事");
        WorldRecommendGroupActivity groups = next(WorldRecommendGroupActivity.class);
        waitUntil("the group", () -> find(groups.getWindow().getDecorView(), "Moor walkers") != null);
        AppFlow.tapText(groups.getWindow().getDecorView(), "Moor walkers");
        FeedFlowActivity feed = next(FeedFlowActivity.class);
        // Bob is not a member, so the feed shows the join bar at its bottom.
        waitUntil("the join bar", () -> feed.findViewById(R.id.feedflow_bottom_groupstatus_text_layout).isShown());
        tap(feed.findViewById(R.id.feedflow_bottom_groupstatus_text_layout));

        ApplyGroupActivity apply = open(startedIntent(ApplyGroupActivity.class));
        tap(apply.findViewById(R.id.avatarimage));
        pickPhoto(apply);
        type((EditText) apply.findViewById(R.id.usernew_name), "Bobby");
        // This flow also fills in the apply_group_info text.
        type((EditText) apply.findViewById(R.id.apply_group_info), "We walk on Sundays");
        tap(((TitleLayout) apply.findViewById(R.id.titlebar)).getRightButton());
        waitUntil("the application", () -> apply.isFinishing());
        assertTrue(applicants(ann).contains(bob.uid));
    }

    /** Job 35: the owner accepts an application among the group notices; the applicant is in. */
    @Test
    public void ownerAcceptsAnApplication() throws Exception {
        User ann = signUp("Ann");
        long gid = createGroup(ann, "Family");
        User bob = signUp("Bob");
        // Bob applies through the server directly, so only the owner's side is driven in the app.
        post("/group/invite/apply", bob.token, "gid", "" + gid, "nickname", "Bobby");
        signIn(ann);
        // The notices screen is built with an explicit intent, and Robolectric's setup takes it
        // through its lifecycle to resumed.
        GroupNoticActivity notices = Robolectric.buildActivity(GroupNoticActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupNoticActivity.class)).setup().get();
        View list = notices.findViewById(R.id.groupnotic_list);
        // The agree text appears once the application's notice has loaded; tapping it accepts.
        waitUntil("the application", () -> find(list, string(R.string.groupnotice_agree)) != null);
        tapText(list, string(R.string.groupnotice_agree));
        waitUntil("the applicant in the group", () -> {
            try {
                return member(ann, gid, bob.uid) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** On the group tab: "+", enter code; the code dialog shows. */
    private static Dialog codeDialog(QinJianMainActivity main) {
        // The plus button opens a dialog of options; its enter-code option opens the code dialog,
        // which becomes the newest dialog.
        tap(groupTab(main).getView().findViewById(R.id.homemain_group_tabbar_add));
        tap(lastDialog().findViewById(R.id.grouplist_add_opt_enter_layout));
        Dialog dialog = lastDialog();
        // Fails at once if the newest dialog is not the code dialog.
        assertTrue(dialog.findViewById(R.id.dialog_groupinvitecode_code).isShown());
        return dialog;
    }

    /** The uids waiting in applications the user may audit. */
    private static java.util.List<Long> applicants(User owner) throws Exception {
        java.util.List<Long> uids = new java.util.ArrayList<>();
        // Asks with both lat values at 0 and reads the audits array of the answer's d object.
        JsonObject d = post("/group/user/findUserInvites", owner.token, "inviteLat", "0", "auditLat", "0").getAsJsonObject("d");
        for (JsonElement a : d.getAsJsonArray("audits")) {
            // Only entries with status 0 count as pending; their applicant's uid is toUid.
            if (a.getAsJsonObject().get("status").getAsInt() == 0) {
                uids.add(a.getAsJsonObject().get("toUid").getAsLong());
            }
        }
        return uids;
    }
}
