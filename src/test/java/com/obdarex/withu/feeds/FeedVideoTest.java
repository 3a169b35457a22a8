/*
 * Covers short video posts under Robolectric, both recording a take and playing one back. The
 * recording test swaps the recorder's native calls for the Encoder shadow, which writes the raw
 * frames and samples to the file the app opens. It registers a back camera, hands the preview its
 * texture and holds the record button for three seconds. Media metadata for that file is faked
 * before the take is returned to the publish screen and sent. The post's video item is then
 * checked against the take. The playback test builds a video post straight through the server,
 * opens it as Bob and waits until the player hides its preview image.
 */
package com.obdarex.withu.feeds;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.core.storage.MediaPaths;
import com.obdarex.voip.sdk.tools.AVRecorder;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.FeedFlowActivity;
import com.obdarex.withu.activity.FeedPublishActivity;
import com.obdarex.withu.activity.FeedVideoActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.SmallVideoPlayerActivity;
import com.obdarex.withu.fragment.HomeMainGroupFragment;
import com.obdarex.withu.views.feed.flow.FeedFlowVideoItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.feeds.FeedsFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Short videos: recorded for a post (job 64) and played from a group's feed (job 81). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedVideoTest {

    /** The camera screen records while the button is held; the take comes back to the post with its length. */
    @Test
    @Config(instrumentedPackages = "com.obdarex.voip.sdk.tools", shadows = Encoder.class)
    public void aRecordedVideoComesBackToThePost() throws Exception {
        // Encoder.file is static and only set when a file is opened, so it is cleared first; the
        // wait further down then sees only this take's file.
        Encoder.file = null;
        User ann = signUp("Ann");
        long gid = group(ann, "Family");
        // Registers one back camera at index 0 with a 90 degree orientation, giving the camera
        // screen a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        FeedPublishActivity publish = FeedPublishTest.openPublish(signIn(ann), "Family");

        tap(publish.findViewById(R.id.feedpublish_video));
        // The camera screen is started for a result from the publish screen.
        FeedVideoActivity video = (FeedVideoActivity) nextForResult(publish);
        TextureView preview = (TextureView) video.findViewById(R.id.feed_video_surfaceview);
        // The host draws no hardware layers: the preview's texture is handed over as the system would.
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        // The 320 by 240 surface matches the size the post is later expected to carry.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 240);
        // Running the main looper lets the camera open and start the preview on the new texture.
        ShadowLooper.idleMainLooper();
        View button = video.findViewById(R.id.feed_video_record);
        // Held past the long press, then for three seconds (a take under 1.5 s is not kept).
        press(button, MotionEvent.ACTION_DOWN);
        // Advancing the looper clock by a second runs the delayed long-press handler, which starts
        // recording; idling without time would not.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pause(3000);
        waitUntil("the encoder to open its file", () -> Encoder.file != null);
        // What the phone's media retriever reads from the take (Robolectric's gives "any frame" at 1 us).
        ShadowMediaMetadataRetriever.addMetadata(Encoder.file, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Width and height give the post's "320*240" size checked below.
        ShadowMediaMetadataRetriever.addMetadata(Encoder.file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(Encoder.file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addFrame(Encoder.file, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Releasing the button ends the take.
        press(button, MotionEvent.ACTION_UP);
        waitUntil("the camera screen to close", video::isFinishing);
        // Hands the camera screen's result back to the publish screen.
        answer(publish, video);
        tap(publish.findViewById(R.id.title_right_text));
        // The phone is on mobile data here: the app asks before it uploads a video.
        tapText(lastDialog().getWindow().getDecorView(), string(R.string.feedpublish_go_on));

        // Polled as Ann, the only member, until the post is there.
        waitFor("the post", () -> news(ann, gid).size() == 1);
        // The post's "cont" string is parsed, and its first item is the video.
        JsonObject clip = JsonParser.parseString(news(ann, gid).get(0).getAsJsonObject().get("cont").getAsString())
                .getAsJsonObject().getAsJsonArray("cont").get(0).getAsJsonObject();
        // Type 5 is the video item, the same type the playback test builds by hand.
        assertEquals(5, clip.get("type").getAsInt());
        // The uploaded clip's path starts with "/vd/" and its thumbnail's path with "/p/".
        assertTrue(clip.toString(), clip.get("url").getAsString().startsWith("/vd/"));
        assertTrue(clip.toString(), clip.get("img_url").getAsString().startsWith("/p/"));
        // The size is written as width*height, from the metadata given above.
        assertEquals("320*240", clip.get("size").getAsString());
        // The post went out with the transcoder's output of the take, in the app's video folder.
        File[] made = new File(MediaPaths.getVideoDir()).listFiles(f -> f.getName().endsWith(".mp4"));
        // Exactly one .mp4 file is expected in the app's video folder.
        assertEquals(1, made.length);
        // Its bytes must equal those the Encoder shadow wrote.
        assertArrayEquals(Files.readAllBytes(Paths.get(Encoder.file)), Files.readAllBytes(made[0].toPath()));
        // The post's time is the 3000 ms duration added to the metadata.
        assertEquals(3000, clip.get("time").getAsLong());
    }

    /** A member taps a video of the group's feed: it is fetched and plays on the player screen. */
    @Test
    public void aFeedVideoPlays() throws Exception {
        User ann = signUp("Ann");
        User bob = signUp("Bob");
        long gid = group(ann, "Family", bob);
        // The upload returns the server path that the item's "url" then points at.
        String clip = upload(ann, "/upload/video/upload.do", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The item carries the same fields the recording test checks, with an empty thumbnail
        // path.
        JsonObject item = new JsonObject();
        item.addProperty("type", 5);
        item.addProperty("url", clip);
        item.addProperty("img_url", "");
        item.addProperty("time", 3000);
        item.addProperty("size", "320*240");
        JsonArray cont = new JsonArray();
        cont.add(item);
        JsonObject news = new JsonObject();
        news.add("cont", cont);
        // news_json wraps the items in "cont", the same shape the recording test reads back.
        ann.post("/feed/news/add", "gid", "" + gid, "news_json", news.toString());
        // Every source the media player is given reports 3000 ms, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        groupFeedOf(signIn(bob), "Family");
        // A one-slot array lets the lambda store the row it finds.
        FeedFlowVideoItemLayout[] row = new FeedFlowVideoItemLayout[1];
        FeedFlowActivity feed = next(FeedFlowActivity.class);
        waitUntil("the video in the feed", () -> (row[0] = shown(feed.getWindow().getDecorView(),
                FeedFlowVideoItemLayout.class)) != null);
        tap(row[0].findViewById(R.id.feedflow_smallvideo_play_image));
        SmallVideoPlayerActivity player = next(SmallVideoPlayerActivity.class);
        TextureView surface = (TextureView) player.findViewById(R.id.video_surface);
        SurfaceTexture texture = new SurfaceTexture(0);
        // The texture is handed to the player by hand, as the host draws no hardware layers.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 240);
        View preview = player.findViewById(R.id.preview_img);
        // Each poll reports the surface as updated; the test waits for the player to hide its
        // preview image in response.
        waitUntil("the video to play", () -> {
            surface.getSurfaceTextureListener().onSurfaceTextureUpdated(texture);
            return preview.getVisibility() == View.GONE;
        });
    }

    /**
     * The same steps as openPublish up to tapping the group; the caller picks up the feed with
     * next().
     */
    private static void groupFeedOf(QinJianMainActivity main, String group) {
        HomeMainGroupFragment tab = groupTab(main);
        waitUntil("the group in the list", () -> find(tab.getView(), group) != null);
        tapText(tab.getView(), group);
    }

    /**
     * A depth-first search that returns the first view of the type that is shown, checking a view
     * before its children; null if there is none. isShown() also needs every ancestor visible, so
     * rows scrolled off or hidden are skipped.
     */
    private static <T extends View> T shown(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * One touch event at (10, 10) in the view, with the down time equal to the event time. It is
     * recycled after dispatch, and the looper then runs only tasks already due.
     */
    private static void press(View button, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The phone's video encoder (the native recorder library): it writes the frames and samples it
     * is given, as they come, to the file it opens.
     */
    @Implements(AVRecorder.class)
    public static class Encoder {
        /**
         * Set when the app opens its output file; the test reads it to attach metadata and compare
         * bytes.
         */
        static String file;
        /**
         * One stream is shared by every push and closed by NativeRecordClose; a push before any
         * open has nothing to write to.
         */
        private static FileOutputStream out;

        @Implementation
        protected static int NativeRecordCreate() {
            // The handle returned here is ignored by the other calls.
            return 1;
        }

        @Implementation
        protected static int NativeRecordOpen(int handle, String name) throws IOException {
            out = new FileOutputStream(name);
            file = name;
            return 0;
        }

        @Implementation
        protected static synchronized int NativeRecordPushVideoFrame(int handle, byte[] frame, long time) throws IOException {
            out.write(frame);
            return 0;
        }

        @Implementation
        protected static synchronized int NativeRecordPushAudioFrame(int handle, short[] samples, int size, long time)
                throws IOException {
            // Writes the first size / 2 samples, two bytes each, low byte first: a sample of
            // 0x1234 writes 0x34 then 0x12.
            for (int i = 0; i < size / 2; i++) {
                out.write(samples[i] & 0xff);
                out.write(samples[i] >> 8);
            }
            return 0;
        }

        @Implementation
        protected static synchronized int NativeRecordClose(int handle) throws IOException {
            // After closing, the file holds the whole take for the byte comparison.
            out.close();
            return 0;
        }
    }
}
