/*
 * Drives a short-video exchange in a two-member group under Robolectric. A peer connection sends a
 * video message that points at an uploaded clip and still, and the test waits for the video row's
 * texture view to show. It then registers media info for the row's cached file, hands the texture
 * a surface and checks the row's player is playing. Next it opens the video screen from the chat's
 * input bar and holds the record control. While the control is held, it writes the recorder's
 * output file and registers the retriever's answers for that file. It then returns the camera's
 * result to the chat and reads the outgoing message from the peer.
 */
package com.obdarex.withu.chat;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.host.AppHost;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.FeedVideoActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.views.chat.ChatListBaseSmallVideoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.rows;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Short video: a received clip is fetched and plays in its row; a clip recorded on the video
 * screen goes out with its picture. The camera's encoder is native and absent here: the test
 * writes the file it would have written, and the media decoder's answers for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVideoTest {

    /**
     * The same bytes go to the server as the received clip and to disk as the recorded file;
     * playing and metadata come from what the test registers with the media shadows, not from
     * these bytes.
     */
    private static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4};

    /**
     * Relies on two shared setups: the path from CachePathHelper must be the file the row plays,
     * and the recorder's outputPath field must be set once the record control is pressed.
     */
    @Test
    public void aClipPlaysInTheChatAndARecordedOneGoesOut() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Films", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            // Uploads run as the other member and return server paths, which the message then
            // refers to.
            String clip = ChatFlow.upload(bob, "/upload/video/upload.do", CLIP);
            String still = ChatFlow.upload(bob, "/upload/upload.do", new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
            // Content is itself a JSON string holding the clip's url, while the still and its size
            // travel as separate "imgurl" and "imgsize" pairs, the size written as width*height.
            phone.send(gid, 11, "content", "{\"url\":\"" + clip + "\"}", "imgurl", still, "imgsize", "64*48");

            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Films"), "Films");
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            // A visible texture view in the first small-video row is the sign that the clip was
            // fetched; the lambda reads the rows again on each poll.
            waitUntil("Bob's clip fetched and shown in its row", () -> {
                java.util.List<ChatListBaseSmallVideoLayout> found = rows(messages, ChatListBaseSmallVideoLayout.class);
                View texture = found.isEmpty() ? null : found.get(0).findViewById(R.id.chat_smallvideo_view);
                return texture != null && texture.getVisibility() == View.VISIBLE;
            });
            ChatListBaseSmallVideoLayout row = rows(messages, ChatListBaseSmallVideoLayout.class).get(0);
            // The screen gives the row's texture its surface; the player plays the fetched file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CachePathHelper.getLocalCachePath(clip)),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
            // The test calls the row's surface listener itself, with a new SurfaceTexture sized
            // 200 by 150, so the row's start-on-surface path runs.
            TextureView texture = (TextureView) row.findViewById(R.id.chat_smallvideo_view);
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 200, 150);
            // Runs main-looper tasks due within the next 100 ms, so work queued by the surface
            // callback has run before isPlaying is read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The player is read from the row's private "mediaPlayer" field, found on the row's
            // class or a superclass.
            assertTrue("the clip plays", ((MediaPlayer) field(row, "mediaPlayer")).isPlaying());

            // Ann holds the record button on the video screen for two seconds.
            tap(chat.findViewById(R.id.chatmode_input_button4));
            // The video button must have started an activity for result; its intent is opened
            // through AppHost so the test holds the camera screen.
            ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
            FeedVideoActivity camera = (FeedVideoActivity) AppHost.open(asked.intent);
            View record = camera.findViewById(R.id.feed_video_record);
            long down = SystemClock.uptimeMillis();
            // Only the down event goes out here; the up event later reuses this down time with the
            // current uptime, so the hold spans the idle and the sleep.
            record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Two nested reflective reads: the camera's "recorder" field, then that object's
            // "outputPath".
            String output = (String) field(field(camera, "recorder"), "outputPath");
            try (FileOutputStream out = new FileOutputStream(output)) {
                out.write(CLIP);
            }
            // Duration 2000 ms, size 320 by 240 and a frame at time 1 are what the app reads back
            // for this path; the size is checked again in the sent message.
            ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            ShadowMediaMetadataRetriever.addFrame(output, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
            Thread.sleep(1600);
            record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            waitUntil("the video screen to close with the clip", camera::isFinishing);
            // Robolectric does not deliver the finished screen's result by itself, so the camera's
            // result code and intent are passed to the chat by hand.
            shadowOf(chat).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

            // Waits up to 15 s for the outgoing message; it must carry the same type 11 as the
            // received clip.
            JsonObject video = phone.nextMessage(15000);
            assertEquals(11, video.get("type").getAsInt());
            // The url sits inside a JSON string in "content", so it is parsed a second time before
            // the "/vd/" prefix check.
            String sent = JsonParser.parseString(video.get("content").getAsString()).getAsJsonObject().get("url").getAsString();
            assertTrue(sent, sent.startsWith("/vd/"));
            assertTrue(video.get("imgurl").getAsString().startsWith("/p/"));
            assertEquals("320*240", video.get("imgsize").getAsString());
        }
    }

    /**
     * Searches from the runtime class upward, so a field in a subclass hides one of the same name
     * higher up. When even the top class lacks the field, the last NoSuchFieldException is
     * rethrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
