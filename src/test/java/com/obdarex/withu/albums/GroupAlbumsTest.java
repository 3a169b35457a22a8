/*
 * Each test starts with a fresh owner and member in a group called "Home", then builds albums
 * either through the screens or on the server with serverAlbum and reaches them by openAlbums or
 * openFromFeed. Server-side checks go through post, which requires an answer of c=0 and hands back
 * org.json objects. The app loads lists and uploads on its own threads, so waitFor and
 * waitForCount alternate running the main looper with 30 ms sleeps, up to 300 times, rather than
 * asserting at once. Screens are opened through AppFlow.open so that closeScreens can destroy them
 * after each test.
 */
package com.obdarex.withu.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.AppFlow.User;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.GroupAlbumListActicity;
import com.obdarex.withu.activity.GroupAlbumPhotoListActicity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.fragment.HomeMainGroupFragment;
import com.obdarex.withu.views.TitleLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Group albums through their screens against the replacement server: a member makes an album and
 * uploads two photos that the owner then sees, tags a person on one, and deletes one from the edit
 * bar. Each user signs in the way the login screens store a user and opens an album by taps from
 * the group's feed, with the app's events let run; the group and its second member are set up on
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumsTest {
    /**
     * Made per test in groupWithTwoMembers.
     */
    private User owner;
    private User member;
    /**
     * The group "Home" that every album, photo and tag call on the server refers to.
     */
    private long gid;

    /** The screens close as the app's process ends, and with them their helpers' listeners. */
    @After
    public void closeScreens() {
        // Without this, screens from one test would still receive the shared singletons' events in
        // the next test of the same JVM.
        AppFlow.closeAll();
    }

    @Before
    public void groupWithTwoMembers() throws Exception {
        owner = AppFlow.signUp("Owner");
        member = AppFlow.signUp("Member");
        // The member joins by an invite that the owner sends and the member confirms.
        gid = AppFlow.group(owner, "Home", member);
        // Runs before any test signs a user in, so the app points at the local server.
        AppFlow.fetchConfig();
    }

    @Test
    public void memberMakesAnAlbumAndUploadsTwoPhotosThatTheOwnerSees() throws Exception {
        signIn(member);
        GroupAlbumListActicity albums = openAlbums();
        makeAlbum(albums, "Trip");
        // Read from the server by title, which also proves the dialog created it there.
        final long trip = albumId(member, "Trip");

        final GroupAlbumPhotoListActicity photos = openPhotos(albums, 0);
        // The left button of the bottom bar is the add-photos button while the bar is not in edit
        // mode.
        photos.findViewById(R.id.album_bottom_left_text).performClick();
        ShadowActivity.IntentForResult picker = startedForResult(photos, "PictureActivity");
        ArrayList<JyPhoto> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        picked.add(picture("b.jpg"));
        // The picker's answer: the chosen photos under "key_avatarpath", as the real picture
        // screen returns them.
        shadowOf(photos).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_avatarpath", picked));
        // Two cells only appear once both uploads have finished and the list has reloaded.
        waitForCount(grid(photos), 2);

        GroupAlbumPhotoListActicity ownerView = openFromFeed(owner);
        waitForCount(grid(ownerView), 2);
        // The server agrees with what the owner's grid shows.
        assertEquals(2, photoList(owner, trip).length());
    }

    /**
     * A picked GIF over 3 MB uploads nothing: alone it stops not the next pick, and next to a photo
     * it stops neither that photo nor the next pick.
     */
    @Test
    public void aTooBigGifDoesNotStopTheNextUpload() throws Exception {
        signIn(member);
        GroupAlbumListActicity albums = openAlbums();
        makeAlbum(albums, "Trip");
        final long trip = albumId(member, "Trip");

        final GroupAlbumPhotoListActicity photos = openPhotos(albums, 0);
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.gif");
        try (OutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
            // A "GIF89a" header followed by 3,200,000 zero bytes makes a 3,200,006-byte file, over
            // the 3 MB limit.
            out.write(new byte[3200000]);
        }
        JyPhoto big = new JyPhoto();
        big.setLargePicture(gif.getPath());
        // First the oversized GIF alone, then the GIF beside a.jpg; only a.jpg should reach the
        // server.
        pick(photos, big);
        pick(photos, big, picture("a.jpg"));
        waitFor(() -> photoList(member, trip).length() == 1);
        // The count reaching 2 shows that uploads still work after the refused GIF.
        pick(photos, picture("b.jpg"));
        waitFor(() -> photoList(member, trip).length() == 2);
    }

    /** The album's add button, then the given pictures from the picker. */
    private static void pick(GroupAlbumPhotoListActicity photos, JyPhoto... chosen) throws Exception {
        // Each pick goes through the add button and the picker request that it starts, just as a
        // user's would.
        photos.findViewById(R.id.album_bottom_left_text).performClick();
        ShadowActivity.IntentForResult picker = startedForResult(photos, "PictureActivity");
        ArrayList<JyPhoto> picked = new ArrayList<>(java.util.Arrays.asList(chosen));
        shadowOf(photos).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_avatarpath", picked));
        // A fixed pause of real time so the app's threads can take up the pick; this helper waits
        // for no result itself.
        Thread.sleep(300);
    }

    @Test
    public void memberTagsAPersonOnAPhoto() throws Exception {
        // One photo is set up on the server, so the test starts straight at the album.
        long trip = serverAlbum(member, "Trip", 1);
        final GroupAlbumPhotoListActicity photos = openFromFeed(member);
        waitForCount(grid(photos), 1);

        // A tap on the photo opens the viewer; its tag button starts a tag, named on the tag screen.
        grid(photos).getAdapter().getView(0, null, grid(photos)).performClick();
        final AlbumActivity viewer = (AlbumActivity) open(shadowOf(photos).getNextStartedActivity());
        // The tag button works once the picture shows.
        ShadowActivity.IntentForResult naming = null;
        // Up to 100 tries with 50 ms sleeps: each taps the tag button and drains the queued
        // results until AlbumAddTagActivity turns up, since taps before the picture shows start
        // nothing.
        for (int i = 0; i < 100 && naming == null; i++) {
            idle();
            viewer.findViewById(R.id.album_close).performClick();
            naming = shadowOf(viewer).getNextStartedActivityForResult();
            while (naming != null && !naming.intent.getComponent().getClassName().endsWith(".AlbumAddTagActivity")) {
                naming = shadowOf(viewer).getNextStartedActivityForResult();
            }
            Thread.sleep(50);
        }
        assertNotNull("no tag screen", naming);
        idle();
        // The tag screen's answer: the typed name under "key_name".
        shadowOf(viewer).receiveResult(naming.intent, Activity.RESULT_OK, new Intent().putExtra("key_name", "Grandma"));
        idle();
        // The send button is looked up through the window's decor view.
        viewer.getWindow().getDecorView().findViewById(R.id.album_tagsend).performClick();
        // The photo id comes from the server, since the screen does not expose it.
        final long photoId = photoList(member, trip).getJSONObject(0).getLong("photo_id");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Passes only when the server holds exactly one tag and its text is the name given
                // above.
                JSONArray tags = post(member, "/feed/imgtag/get", "photo_id", "" + photoId).getJSONObject("d").getJSONArray("list");
                return tags.length() == 1 && "Grandma".equals(tags.getJSONObject(0).getString("cont"));
            }
        });
    }

    /** The first commit's bar: Select (right) turns it into Delete (left) and Done (right); no middle button. */
    @Test
    public void memberDeletesAPhotoFromTheEditBar() throws Exception {
        long trip = serverAlbum(member, "Trip", 1);
        final GroupAlbumPhotoListActicity photos = openFromFeed(member);
        waitForCount(grid(photos), 1);
        // The middle button is hidden before edit mode as well as during it.
        assertEquals(View.GONE, photos.findViewById(R.id.album_bottom_middle_text).getVisibility());

        // The right button is Select; tapping it turns the bar into Delete and Done.
        photos.findViewById(R.id.album_bottom_right_text).performClick();
        assertEquals(photos.getString(R.string.grp_del_select_btn_txt), AppFlow.text(photos, R.id.album_bottom_left_text));
        assertEquals(photos.getString(R.string.album_done), AppFlow.text(photos, R.id.album_bottom_right_text));
        assertEquals(View.GONE, photos.findViewById(R.id.album_bottom_middle_text).getVisibility());
        // Ticks the checkbox of the single photo on a freshly built row.
        grid(photos).getAdapter().getView(0, null, grid(photos))
                .findViewById(R.id.listitem_group_album_photo_item_img_checkbox).performClick();
        photos.findViewById(R.id.album_bottom_left_text).performClick();
        // Confirms the delete dialog with its right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custompop_rightbutton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The grid is hidden once the album has no photos left.
                return grid(photos).getVisibility() == View.GONE;
            }
        });
        // The delete reached the server, not just the screen.
        assertEquals(0, photoList(member, trip).length());
    }

    /** Done leaves the edit bar, and the right button reads Select again. */
    @Test
    public void doneGivesTheRightButtonBackItsSelectLabel() throws Exception {
        serverAlbum(member, "Trip", 1);
        GroupAlbumPhotoListActicity photos = openFromFeed(member);
        waitForCount(grid(photos), 1);
        photos.findViewById(R.id.album_bottom_right_text).performClick();
        // The first tap enters edit mode and the second one, now labelled Done, leaves it.
        photos.findViewById(R.id.album_bottom_right_text).performClick();
        assertEquals(photos.getString(R.string.group_album_photo_select), AppFlow.text(photos, R.id.album_bottom_right_text));
    }

    @Test
    public void theOwnerSeesTheTagAMemberPutOnAPhoto() throws Exception {
        long trip = serverAlbum(member, "Trip", 1);
        long photoId = photoList(member, trip).getJSONObject(0).getLong("photo_id");
        // The tag is made directly on the server by the member, so only the owner's viewer is
        // under test.
        post(member, "/feed/imgtag/add", "gid", "" + gid, "photo_id", "" + photoId, "cont", "Grandma", "x", "0.5", "y", "0.3");
        GroupAlbumPhotoListActicity photos = openFromFeed(owner);
        waitForCount(grid(photos), 1);
        grid(photos).getAdapter().getView(0, null, grid(photos)).performClick();
        final AlbumActivity viewer = (AlbumActivity) open(shadowOf(photos).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // find only matches shown text views, so this waits until the tag is actually
                // displayed.
                return AppFlow.find(viewer.getWindow().getDecorView(), "Grandma") != null;
            }
        });
    }

    @Test
    public void anEmptyAlbumNameShowsTheAppsMessage() throws Exception {
        signIn(member);
        GroupAlbumListActicity albums = openAlbums();
        ((TitleLayout) albums.findViewById(R.id.titlebar)).getRightButton().performClick();
        // With an empty name, the confirm must show the app's message instead of creating an
        // album.
        nameInDialog("");
        assertEquals(albums.getString(R.string.group_album_create_name_empty), ShadowToast.getTextOfLatestToast());
        // The server's list is still empty, so nothing was sent.
        assertEquals(0, post(member, "/feed/album/list", "gid", "" + gid).getJSONObject("d").getJSONArray("list").length());
    }

    // ---- the screens

    private GroupAlbumListActicity openAlbums() throws Exception {
        // A bare activity stands in as the caller of the static start method; the intent it
        // records is then opened and tracked for closeAll.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupAlbumListActicity.start(host, gid, "Home");
        return (GroupAlbumListActicity) open(shadowOf(host).getNextStartedActivity());
    }

    /** The title's right button, a name in the dialog, and the album shows in the list. */
    private void makeAlbum(GroupAlbumListActicity albums, final String name) throws Exception {
        ((TitleLayout) albums.findViewById(R.id.titlebar)).getRightButton().performClick();
        // Waits for exactly one row, so it relies on the album being the group's first.
        nameInDialog(name);
        waitForCount((ListView) albums.findViewById(R.id.group_album_listview), 1);
    }

    private GroupAlbumPhotoListActicity openPhotos(GroupAlbumListActicity albums, int row) throws Exception {
        ListView list = (ListView) albums.findViewById(R.id.group_album_listview);
        // A click with no view, at this position and with the position as its id.
        list.performItemClick(null, row, row);
        Intent next = shadowOf(albums).getNextStartedActivity();
        // Skips any other screens the list started until it finds the photo list.
        while (!GroupAlbumPhotoListActicity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(albums).getNextStartedActivity();
        }
        return (GroupAlbumPhotoListActicity) open(next);
    }

    /** The group's only album as the user opens it: the group in the groups tab, its notice board's albums, the album's row. */
    private GroupAlbumPhotoListActicity openFromFeed(User user) throws Exception {
        signIn(user);
        // Tab 1 is the groups tab.
        final HomeMainGroupFragment tab = AppFlow.groupTab(AppFlow.main(1));
        AppFlow.waitUntil("the group", () -> AppFlow.find(tab.getView(), "Home") != null);
        AppFlow.tapText(tab.getView(), "Home");
        final FeedFlowActivity feed = AppFlow.next(FeedFlowActivity.class);
        // A filled member count on the notice board shows that the group's data has loaded, after
        // which the album entry can be tapped.
        AppFlow.waitUntil("the notice board filled in", () -> feed.findViewById(R.id.feedflow_noticeboard_member) != null
                && !AppFlow.text(feed, R.id.feedflow_noticeboard_member).isEmpty());
        AppFlow.tap(feed.findViewById(R.id.feedflow_noticeboard_album));
        GroupAlbumListActicity albums = AppFlow.next(GroupAlbumListActicity.class);
        // openFromFeed always opens row 0, so it relies on the group having a single album.
        waitForCount((ListView) albums.findViewById(R.id.group_album_listview), 1);
        return openPhotos(albums, 0);
    }

    private static void nameInDialog(String name) {
        // The most recently shown dialog is the name dialog opened just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_title_edittext)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** The screen that activity started for a result last, by its class's simple name. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String screen) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Skips requests for other screens; the assertion below fails when none matches.
        while (started != null && !started.intent.getComponent().getClassName().endsWith("." + screen)) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(screen + " not started", started);
        return started;
    }

    private static GridView grid(Activity photos) {
        return (GridView) photos.findViewById(R.id.group_album_photo_gridview);
    }

    private static Activity open(Intent intent) throws Exception {
        return AppFlow.open(intent);
    }

    private static void waitForCount(final android.widget.AdapterView<?> view, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter stays null until the screen sets one, so null counts as not yet.
                return view.getAdapter() != null && view.getAdapter().getCount() == count;
            }
        });
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 tries with 30 ms sleeps and a looper run before each check, about nine seconds
        // plus the time spent running tasks.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        // Runs the main-looper tasks that are due, including any that the app's threads have
        // posted.
        ShadowLooper.idleMainLooper();
    }

    /** A picture file in the phone's storage, as the picker returns it. */
    private static JyPhoto picture(String name) throws Exception {
        // The same name reuses, and overwrites, the same file in the cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The colour comes from the name's hash with the alpha forced to opaque, so differently
        // named pictures usually differ in colour.
        bitmap.eraseColor(name.hashCode() | 0xFF000000);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        JyPhoto photo = new JyPhoto();
        photo.setLargePicture(file.getPath());
        return photo;
    }

    // ---- the server

    /** The user as the login screens store one. */
    private static void signIn(User user) throws Exception {
        AppFlow.storeUser(user);
        // The write to the store is picked up asynchronously, so the test waits until
        // LoginUserManager reports this uid.
        final long uid = user.uid;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LoginUserManager.getInstance().getUid() == uid;
            }
        });
        // The processors of the new user are made on the login notice's own thread.
        Thread.sleep(300);
    }

    /** An album made on the server with photos uploaded to it. */
    private long serverAlbum(User user, String title, int photos) throws Exception {
        long id = post(user, "/feed/album/add", "gid", "" + gid, "title", title).getJSONObject("d").getLong("album_id");
        for (int i = 0; i < photos; i++) {
            // Each photo is a freshly written p<i>.jpg read back as its raw bytes for upload.
            byte[] bytes = java.nio.file.Files.readAllBytes(new File(picture("p" + i + ".jpg").getLargePicture()).toPath());
            String url = AppFlow.upload(user, "/upload/upload.do", bytes);
            // The upload returns only a URL; the photo joins the album by a second call with that
            // URL and the bitmap's 64*48 size.
            post(user, "/feed/photo/add", "album_id", "" + id, "url", url, "size", "64*48");
        }
        return id;
    }

    private long albumId(User user, String title) throws Exception {
        // Returns the first album whose title matches, and fails if there is none.
        JSONArray list = post(user, "/feed/album/list", "gid", "" + gid).getJSONObject("d").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (title.equals(list.getJSONObject(i).getString("title"))) {
                return list.getJSONObject(i).getLong("album_id");
            }
        }
        throw new AssertionError("no album " + title);
    }

    private JSONArray photoList(User user, long albumId) throws Exception {
        return post(user, "/feed/photo/list", "gid", "" + gid, "album_id", "" + albumId).getJSONObject("d").getJSONArray("list");
    }

    /** A post of this member to the server, its answer as JSON; it must be c=0. */
    private static JSONObject post(User user, String path, String... params) throws Exception {
        // AppFlow's Gson answer, already checked for c=0, is re-parsed from its text into
        // org.json.
        return new JSONObject(user.post(path, params).toString());
    }
}
