package com.obdarex.withu.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserContentProvider;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.activity.GroupAlbumListActicity;
import com.obdarex.withu.activity.GroupAlbumMoveListActicity;
import com.obdarex.withu.activity.GroupAlbumPhotoListActicity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.views.TitleLayout;

import org.json.JSONArray;
import org.json.JSONObject;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Group albums through their screens against the replacement server: a member makes an album and
 * uploads two photos that the owner then sees, tags a person on one and moves it to a second album,
 * and the owner renames and deletes an album. Each user signs in the way the login screens store
 * a user; the group and its second member are set up on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumsTest {
    private static final String BASE = "http://127.0.0.1:" + Server.HTTP_PORT;

    private User owner;
    private User member;
    private long gid;

    private static final class User {
        long uid;
        String token;
        JSONObject join;
    }

    @Before
    public void groupWithTwoMembers() throws Exception {
        Server.ensureStarted();
        owner = signUp();
        member = signUp();
        gid = post(owner, "/group/v2/create", "name", "Home").getJSONObject("d").getLong("gid");
        post(owner, "/group/invite/uid", "gid", "" + gid, "uid", "" + member.uid);
        post(member, "/group/user/confirm", "gid", "" + gid, "uid", "" + owner.uid, "confirm", "1");
        Robolectric.setupContentProvider(LoginUserContentProvider.class, LoginUserContentProvider.CONTENT_URI.getAuthority());
        HttpConfigManager.getInstance().refreshConfig();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return HttpConfigManager.getInstance().getApiUrl().startsWith(BASE);
            }
        });
    }

    @Test
    public void memberMakesAnAlbumAndUploadsTwoPhotosThatTheOwnerSees() throws Exception {
        signIn(member);
        GroupAlbumListActicity albums = openAlbums();
        makeAlbum(albums, "Trip");
        final long trip = albumId(member, "Trip");

        final GroupAlbumPhotoListActicity photos = openPhotos(albums, 0);
        photos.findViewById(R.id.album_bottom_left_text).performClick();
        ShadowActivity.IntentForResult picker = startedForResult(photos, "PictureActivity");
        ArrayList<JyPhoto> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        picked.add(picture("b.jpg"));
        shadowOf(photos).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_avatarpath", picked));
        waitForCount(grid(photos), 2);

        signIn(owner);
        GroupAlbumPhotoListActicity ownerView = open(GroupAlbumPhotoListActicity.class, photosIntent(trip, "Trip", member.uid));
        waitForCount(grid(ownerView), 2);
        assertEquals(2, photoList(owner, trip).length());
    }

    @Test
    public void memberTagsAPersonOnAPhotoAndMovesItToASecondAlbum() throws Exception {
        long trip = serverAlbum(member, "Trip", 1);
        long home = serverAlbum(member, "Garden", 0);
        signIn(member);
        final GroupAlbumPhotoListActicity photos = open(GroupAlbumPhotoListActicity.class, photosIntent(trip, "Trip", member.uid));
        waitForCount(grid(photos), 1);

        // A tap on the photo opens the viewer; its tag button starts a tag, named on the tag screen.
        grid(photos).getAdapter().getView(0, null, grid(photos)).performClick();
        final AlbumActivity viewer = (AlbumActivity) open(shadowOf(photos).getNextStartedActivity());
        // The tag button works once the picture shows.
        ShadowActivity.IntentForResult naming = null;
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
        shadowOf(viewer).receiveResult(naming.intent, Activity.RESULT_OK, new Intent().putExtra("key_name", "Grandma"));
        idle();
        viewer.getWindow().getDecorView().findViewById(R.id.album_tagsend).performClick();
        final long photoId = photoList(member, trip).getJSONObject(0).getLong("photo_id");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JSONArray tags = post(member, "/feed/imgtag/get", "photo_id", "" + photoId).getJSONObject("d").getJSONArray("list");
                return tags.length() == 1 && "Grandma".equals(tags.getJSONObject(0).getString("cont"));
            }
        });

        // Select, then Move: the album picker names the album the photo goes to.
        viewer.finish();
        photos.findViewById(R.id.album_bottom_right_text).performClick();
        grid(photos).getAdapter().getView(0, null, grid(photos))
                .findViewById(R.id.listitem_group_album_photo_item_img_checkbox).performClick();
        photos.findViewById(R.id.album_bottom_middle_text).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(photos, "GroupAlbumMoveListActicity");
        final GroupAlbumMoveListActicity picker = (GroupAlbumMoveListActicity) open(pick.intent);
        final ListView list = (ListView) picker.findViewById(R.id.group_album_move_listview);
        waitForCount(list, 2);
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid(photos).getVisibility() == View.GONE;
            }
        });
        assertEquals(1, photoList(member, home).length());
    }

    @Test
    public void theOwnerSeesTheTagAMemberPutOnAPhoto() throws Exception {
        long trip = serverAlbum(member, "Trip", 1);
        long photoId = photoList(member, trip).getJSONObject(0).getLong("photo_id");
        post(member, "/feed/imgtag/add", "gid", "" + gid, "photo_id", "" + photoId, "cont", "Grandma", "x", "0.5", "y", "0.3");
        signIn(owner);
        GroupAlbumPhotoListActicity photos = open(GroupAlbumPhotoListActicity.class, photosIntent(trip, "Trip", member.uid));
        waitForCount(grid(photos), 1);
        grid(photos).getAdapter().getView(0, null, grid(photos)).performClick();
        final AlbumActivity viewer = (AlbumActivity) open(shadowOf(photos).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findText(viewer.getWindow().getDecorView(), "Grandma") != null;
            }
        });
    }

    @Test
    public void ownerRenamesAndDeletesAnAlbum() throws Exception {
        long trip = serverAlbum(member, "Trip", 0);
        signIn(owner);
        GroupAlbumPhotoListActicity photos = open(GroupAlbumPhotoListActicity.class, photosIntent(trip, "Trip", member.uid));

        photos.findViewById(R.id.album_bottom_middle_text).performClick();
        clickText(ShadowDialog.getLatestDialog(), photos.getString(R.string.group_album_rename));
        nameInDialog("Holidays");
        waitForAlbum("Holidays", true);

        photos.findViewById(R.id.album_bottom_middle_text).performClick();
        clickText(ShadowDialog.getLatestDialog(), photos.getString(R.string.group_album_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custompop_rightbutton).performClick();
        assertTrue(photos.isFinishing());
        waitForAlbum("Holidays", false);
    }

    @Test
    public void anEmptyAlbumNameShowsTheAppsMessage() throws Exception {
        signIn(member);
        GroupAlbumListActicity albums = openAlbums();
        ((TitleLayout) albums.findViewById(R.id.titlebar)).getRightButton().performClick();
        nameInDialog("");
        assertEquals(albums.getString(R.string.group_album_create_name_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, post(member, "/feed/album/list", "gid", "" + gid).getJSONObject("d").getJSONArray("list").length());
    }

    // ---- the screens

    private GroupAlbumListActicity openAlbums() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupAlbumListActicity.start(host, gid, "Home");
        return (GroupAlbumListActicity) open(shadowOf(host).getNextStartedActivity());
    }

    /** The title's right button, a name in the dialog, and the album shows in the list. */
    private void makeAlbum(GroupAlbumListActicity albums, final String name) throws Exception {
        ((TitleLayout) albums.findViewById(R.id.titlebar)).getRightButton().performClick();
        nameInDialog(name);
        waitForCount((ListView) albums.findViewById(R.id.group_album_listview), 1);
    }

    private GroupAlbumPhotoListActicity openPhotos(GroupAlbumListActicity albums, int row) throws Exception {
        ListView list = (ListView) albums.findViewById(R.id.group_album_listview);
        list.performItemClick(null, row, row);
        Intent next = shadowOf(albums).getNextStartedActivity();
        while (!GroupAlbumPhotoListActicity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(albums).getNextStartedActivity();
        }
        return (GroupAlbumPhotoListActicity) open(next);
    }

    private Intent photosIntent(long albumId, String name, long albumUid) {
        return new Intent(RuntimeEnvironment.getApplication(), GroupAlbumPhotoListActicity.class)
                .putExtra("key_gid", gid).putExtra("key_AlbumId", albumId)
                .putExtra("key_Album_name", name).putExtra("key_AlbumUId", albumUid);
    }

    private static void nameInDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_title_edittext)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    private static void clickText(Dialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that activity started for a result last, by its class's simple name. */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String screen) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        while (started != null && !started.intent.getComponent().getClassName().endsWith("." + screen)) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(screen + " not started", started);
        return started;
    }

    private static GridView grid(Activity photos) {
        return (GridView) photos.findViewById(R.id.group_album_photo_gridview);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static void waitForCount(final android.widget.AdapterView<?> view, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter() != null && view.getAdapter().getCount() == count;
            }
        });
    }

    private void waitForAlbum(final String title, final boolean present) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return present == post(owner, "/feed/album/list", "gid", "" + gid).toString().contains("\"" + title + "\"");
            }
        });
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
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
        ShadowLooper.idleMainLooper();
    }

    /** A picture file in the phone's storage, as the picker returns it. */
    private static JyPhoto picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.hashCode() | 0xFF000000);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        JyPhoto photo = new JyPhoto();
        photo.setLargePicture(file.getPath());
        return photo;
    }

    // ---- the server

    private User signUp() throws Exception {
        User user = new User();
        String mobile = "139" + (System.nanoTime() % 100000000L + 100000000L) / 10;
        long ct = System.currentTimeMillis();
        post(null, "/user/sendsms", "mobile", mobile, "deviceId", "dev1", "interfaceType", "1", "countryCode", "86",
                "ct", "" + ct, "code", md5("86" + mobile + "dev1" + "YOUR_SIGNATURE_SECRET" + ct));
        user.join = post(null, "/user/joinin", "mobile", mobile, "smscode",
                read(new URL(BASE + "/stub/sms?mobile=" + mobile).openStream()), "countryCode", "86", "deviceId", "dev1")
                .getJSONObject("d");
        user.token = user.join.getString("token");
        user.uid = user.join.getLong("uid");
        return user;
    }

    /** The user as the login screens store one. */
    private static void signIn(User user) throws Exception {
        JSONObject d = user.join;
        LoginUserDbWriter.writeUser(user.uid, user.token, "dev1", true, false, d.getLong("accessExpiresIn"),
                d.getLong("refreshExpiresIn"), d.getString("refreshToken"), 0);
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
            String url = upload(user, picture("p" + i + ".jpg").getLargePicture());
            post(user, "/feed/photo/add", "album_id", "" + id, "url", url, "size", "64*48");
        }
        return id;
    }

    private long albumId(User user, String title) throws Exception {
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

    private static String upload(User user, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/upload/upload.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/jpeg");
        c.setRequestProperty("token", user.token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(java.nio.file.Files.readAllBytes(new File(path).toPath()));
        }
        return new JSONObject(read(c.getInputStream())).getJSONObject("d").getString("url");
    }

    private static JSONObject post(User user, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (user != null) {
            c.setRequestProperty("token", user.token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        JSONObject answer = new JSONObject(read(c.getInputStream()));
        assertEquals(path + ": " + answer, 0, answer.optInt("c"));
        return answer;
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
