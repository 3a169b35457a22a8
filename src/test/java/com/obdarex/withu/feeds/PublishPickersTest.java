/*
 * Exercises the publish screen's pickers for gallery photo, song search, location and @-member.
 * Each picker is opened for a result from a group's publish screen, and afterwards the server's
 * copy of the post is checked through news. Most tests follow the same order: open the publisher,
 * tap the picker, take the started activity with nextForResult, act in it, return its result with
 * answer, then tap send and wait for the post. Two further tests play a song posted by a second
 * user, set up by postSongToAnnsGroup. They check the player singleton's state and its handling of
 * audio focus and pausing.
 */
package com.obdarex.withu.feeds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.location.Address;
import android.media.AudioManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdarex.withu.Gazetteer;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AtSelecterActivity;
import com.obdarex.withu.activity.FeedDetailActivity;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.LocationActivity;
import com.obdarex.withu.activity.MusicActivity;
import com.obdarex.withu.activity.PictureActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.views.feed.flow.FeedFlowMusicItemLayout;
import com.xiami.sdk.entities.OnlineSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers of the publish screen, reached from a group's feed (jobs 63, 65, 66, 67). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPickersTest {

    /** A photo of the phone's gallery is chosen in the picture screen and posted. */
    @Test
    public void aGalleryPhotoIsPosted() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        FeedPublishActivity publish = FeedPublishTest.openPublish(signIn(ann), "Family");
        // The phone's gallery holds one photo, put there as a camera app would.
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "picnic.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        photo.put(MediaStore.Images.Media.SIZE, 1024);
        photo.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L);
        // The row is inserted first and the bytes of the file named by photoFile are then written
        // to the Uri it returns; try-with-resources closes the stream before the picker opens.
        Uri row = publish.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (OutputStream out = publish.getContentResolver().openOutputStream(row)) {
            out.write(Files.readAllBytes(new File(photoFile(publish)).toPath()));
        }

        tap(publish.findViewById(R.id.feedpublish_image));
        PictureActivity picture = (PictureActivity) nextForResult(publish);
        RecyclerView grid = (RecyclerView) picture.findViewById(R.id.picture_small_recyclerview);
        // Two children are expected: the first cell is the camera entry and the second the one
        // photo inserted above, hence index 1 on the next line.
        waitUntil("the camera and the photo in the grid", () -> grid.getChildCount() == 2);
        tap(grid.getChildAt(1).findViewById(R.id.listitem_picture_img));
        // After the picture itself is tapped, the viewpager checkbox marks it and picture_send
        // ends the picker.
        tap(picture.findViewById(R.id.picture_viewpager_checkbox));
        tap(picture.findViewById(R.id.picture_send));
        // answer hands the picker's result back to the publish screen, as the return from
        // startActivityForResult would.
        answer(publish, picture);
        tap(publish.findViewById(R.id.title_right_text));

        // The send does not finish at once, so the post is awaited on the server through news
        // rather than checked straight away.
        waitFor("the post", () -> news(ann, gid).size() == 1);
        String cont = news(ann, gid).get(0).getAsJsonObject().get("cont").getAsString();
        // The raw cont string must hold an imgs array whose first element is an object, showing a
        // picture entry was attached; the string itself serves as the failure message.
        assertTrue(cont, cont.contains("\"imgs\":[{"));
    }

    /**
     * A song found by a word is previewed and picked; the post carries it, and its row in the
     * group's feed plays the song's listen file.
     */
    @Test
    public void aSongFoundByAWordIsPostedAndPlays() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        QinJianMainActivity main = signIn(ann);
        FeedPublishActivity publish = FeedPublishTest.openPublish(main, "Family");
        tap(publish.findViewById(R.id.feedpublish_song));
        MusicActivity music = (MusicActivity) nextForResult(publish);
        EditText search = (EditText) music.findViewById(R.id.et_music_searh);
        tap(search);
        type(search, "kites");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // (the recommendations, drawn from the same catalogue, can show the song too)
        View root = music.getWindow().getDecorView();
        // The result list view may not exist until results arrive, so the condition checks it for
        // null before searching inside it.
        waitUntil("the song found", () -> root.findViewById(R.id.status_music_search_result_list) != null
                && find(root.findViewById(R.id.status_music_search_result_list), "Summer Kites") != null);
        ListView list = (ListView) root.findViewById(R.id.status_music_search_result_list);
        View row = find(list, "Summer Kites");
        // Climbs from the title text to the list's direct child so that getPositionForView gets a
        // view it knows.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // The adapter item at that position is the OnlineSong whose listen file and id are used
        // below.
        OnlineSong song = (OnlineSong) list.getItemAtPosition(position);
        // The listen file is served from this machine; the phone's player is told how long it plays.
        assertTrue(raw(new URL(song.getListenFile()).getPath()).startsWith("RIFF"));
        // The shadowed MediaPlayer is told that this data source lasts 180000 ms (three minutes)
        // with no preparation delay, so it can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getListenFile()), new ShadowMediaPlayer.MediaInfo(180000, 0));

        tap(row.findViewById(R.id.status_music_song_play));
        // The preview counts as started once the player's playing song id equals the chosen song's
        // id.
        waitUntil("the preview", () -> XiamiPlayer.getInstance().getPlayingSongId() == song.getSongId());
        // The item click, with the song's id as row id, picks the song for the post and ends the
        // picker.
        list.performItemClick(row, position, song.getSongId());
        answer(publish, music);
        tap(publish.findViewById(R.id.title_right_text));
        waitFor("the post", () -> news(ann, gid).size() == 1);
        String cont = news(ann, gid).get(0).getAsJsonObject().get("cont").getAsString();
        assertTrue(cont, cont.contains("\"name\":\"Summer Kites\""));

        // The same song is then checked from the feed: the group's row built from the post must
        // play it through its playopt button.
        FeedFlowActivity feed = FeedCommentTest.openFeed(main, "Family");
        waitUntil("the song's row", () -> find(feed.getWindow().getDecorView(), "Summer Kites") != null);
        // up climbs from the title to the enclosing FeedFlowMusicItemLayout so that this row's
        // play button is found and not another row's.
        tap(up(find(feed.getWindow().getDecorView(), "Summer Kites"), FeedFlowMusicItemLayout.class)
                .findViewById(R.id.feedpublish_item_music_playopt));
        waitUntil("the song playing", () -> XiamiPlayer.getInstance().getPlayingSongId() == song.getSongId());

        // Another app takes the sound for a moment: the song pauses and, as the app still holds
        // its request (the system tells a gain only to those), plays on when the sound comes back.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener of the latest audio focus request is called directly to stand for another
        // app taking the sound and giving it back.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(XiamiPlayer.PlayerState.PAUSE, XiamiPlayer.getInstance().getState());
        assertNotSame(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());
        // The gain arrives on the same listener that saw the loss, and the state must switch back
        // from PAUSE to PLAYING.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(XiamiPlayer.PlayerState.PLAYING, XiamiPlayer.getInstance().getState());
    }

    /** Bob posts a catalogue song (3 minutes) to a group he shares with Ann. */
    private static void postSongToAnnsGroup(User ann, long id, String name, String singer) throws Exception {
        // group with a third argument makes a group holding both users; the post is JSON whose
        // cont holds one item of type 4, whose songs array holds one song with id, name and
        // singer.
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        JsonObject song = new JsonObject();
        song.addProperty("id", id);
        song.addProperty("name", name);
        song.addProperty("singer", singer);
        JsonObject item = new JsonObject();
        item.addProperty("type", 4);
        item.add("songs", new JsonArray());
        item.getAsJsonArray("songs").add(song);
        JsonObject news = new JsonObject();
        news.add("cont", new JsonArray());
        news.getAsJsonArray("cont").add(item);
        bob.post("/feed/news/add", "gid", "" + gid, "news_json", news.toString());
        // Unlike addMediaInfo, setMediaInfoProvider answers for any data source, so whatever
        // listen file the app fetches for the id plays for 180000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** A song of a post made on another phone is fetched by its id and plays from the post's page. */
    @Test
    public void aSongOfAnotherPhonesPostPlaysFromItsPage() throws Exception {
        User ann = signUp("Ann");
        postSongToAnnsGroup(ann, 1003, "Slow Train North", "Ruben Cole");

        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(ann), "Family");
        // The footer's comment area opens the post's detail page, where the song row is looked
        // for.
        tap(FeedCommentTest.footer(feed).findViewById(R.id.follow_comment_layout));
        FeedDetailActivity detail = next(FeedDetailActivity.class);
        waitUntil("the song's row", () -> find(detail.getWindow().getDecorView(), "Slow Train North") != null);
        tap(up(find(detail.getWindow().getDecorView(), "Slow Train North"), FeedFlowMusicItemLayout.class)
                .findViewById(R.id.feedpublish_item_music_playopt));
        // 1003 is the id posted above; playback is reached only through the detail page, so that
        // page is where the song must be fetched by its id.
        waitUntil("the song playing", () -> XiamiPlayer.getInstance().getPlayingSongId() == 1003);
    }

    /**
     * A song paused on the feed while it is still fetched stays paused; paused twice more, it goes
     * on where it stopped, its prepared file kept.
     */
    @Test
    public void aPausedSongGoesOnWhereItStopped() throws Exception {
        User ann = signUp("Ann");
        postSongToAnnsGroup(ann, 1004, "Moonlit Kitchen", "Mei Lin");

        FeedFlowActivity feed = FeedCommentTest.openFeed(signIn(ann), "Family");
        waitUntil("the song's row", () -> find(feed.getWindow().getDecorView(), "Moonlit Kitchen") != null);
        View play = up(find(feed.getWindow().getDecorView(), "Moonlit Kitchen"), FeedFlowMusicItemLayout.class)
                .findViewById(R.id.feedpublish_item_music_playopt);
        // Two clicks straight after each other, with no looper idling between them, press play and
        // then pause while the song is still being fetched.
        play.performClick();
        play.performClick();
        // One second of main looper time lets the fetch finish. The state must still be PAUSE and
        // the playing id 0, showing the finished fetch did not start playback.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(XiamiPlayer.PlayerState.PAUSE, XiamiPlayer.getInstance().getState());
        assertEquals(0, XiamiPlayer.getInstance().getPlayingSongId());
        tap(play);
        // Only this wait sees playback actually start; before it the playing id was 0.
        waitUntil("the song playing", () -> XiamiPlayer.getInstance().getPlayingSongId() == 1004);
        // The three taps pause, play and pause again, and the bare performClick plays once more.
        // getDuration(1004) still giving the 180000 ms set by the provider shows the prepared file
        // was kept.
        tap(play);
        tap(play);
        tap(play);
        play.performClick();
        assertEquals(180000, XiamiPlayer.getInstance().getDuration(1004));
    }

    /** The phone's fix is named by its geocoder; the place chosen goes with the post. */
    @Test
    @Config(shadows = Gazetteer.class)
    public void aLocationGoesWithThePost() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled up front, matching the provider of the fix that is
        // simulated once the location screen is open.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Address place = new Address(Locale.US);
        place.setLatitude(31.2304);
        place.setLongitude(121.4737);
        place.setThoroughfare("Nanjing Road");
        place.setFeatureName("Nanjing Road");
        place.setLocality("Shanghai");
        place.setAddressLine(0, "Nanjing Road, Shanghai");
        // The single address sits at the fix's coordinates, and its address line is the text the
        // nearby list is awaited by.
        Gazetteer.places = Collections.singletonList(place);
        FeedPublishActivity publish = FeedPublishTest.openPublish(signIn(ann), "Family");
        type((EditText) publish.findViewById(R.id.feed_item_text), "Here");

        tap(publish.findViewById(R.id.feedpublish_location_layout));
        LocationActivity location = (LocationActivity) nextForResult(publish);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated only after the location screen is up, so that the screen has
        // already started listening when it arrives.
        shadowOf(lm).simulateLocation(fix);
        View root = location.getWindow().getDecorView();
        waitUntil("the nearby places", () -> find(root, "Nanjing Road, Shanghai") != null);
        tapText(root, string(R.string.confirm));
        answer(publish, location);
        // The publisher must show Nanjing Road, the place's thoroughfare and feature name, not its
        // full address line.
        assertEquals("Nanjing Road", text(publish.getWindow().getDecorView(), R.id.feedpublish_location));
        tap(publish.findViewById(R.id.title_right_text));

        waitFor("the post", () -> news(ann, gid).size() == 1);
        JsonObject post = news(ann, gid).get(0).getAsJsonObject();
        assertEquals("Nanjing Road", post.get("address").getAsString());
        // The coordinates are compared as doubles within 1e-6.
        assertEquals(31.2304, post.get("latitude").getAsDouble(), 1e-6);
        assertEquals(121.4737, post.get("longitude").getAsDouble(), 1e-6);
    }

    /** Typing "@" opens the group's members; the one picked is named in the post's at_uids. */
    @Test
    public void anAtReachesTheMember() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        FeedPublishActivity publish = FeedPublishTest.openPublish(signIn(ann), "Family");
        EditText edit = (EditText) publish.findViewById(R.id.feed_item_text);
        // The text and the @ are typed in two calls, so the @ arrives as its own input; the next
        // line expects it to have started a picker for a result.
        type(edit, "Dinner ");
        type(edit, "@");
        Activity at = nextForResult(publish);
        // The class check makes sure the @ opened the member picker and not another screen.
        assertEquals(AtSelecterActivity.class, at.getClass());
        View root = at.getWindow().getDecorView();
        waitUntil("Bob in the members", () -> find(root, "Bob") != null);
        tapText(root, "Bob");
        answer(publish, at);
        // The send button is awaited until enabled after the result comes back, and only then
        // tapped.
        waitUntil("the send button", () -> publish.findViewById(R.id.title_right_text).isEnabled());
        tap(publish.findViewById(R.id.title_right_text));

        waitFor("the post", () -> news(bob, gid).size() == 1);
        // The post is read back as the picked member, and at_uids must equal that member's uid as
        // a string, with no other uid added.
        assertEquals("" + bob.uid, news(bob, gid).get(0).getAsJsonObject().get("at_uids").getAsString());
    }
}
