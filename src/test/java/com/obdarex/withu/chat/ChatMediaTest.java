/*
 * Exchanges a voice clip and a photo both ways between the signed-in user and a peer. The peer's
 * files are uploaded to the server first, and their returned paths are sent as messages; the chat
 * must then show one row of each layout. On the user's side, a recording is made by holding the
 * talk button while the microphone helper writes bytes into the recorder's current file. A photo
 * is taken by answering the camera activity's result by hand. Outgoing messages are read from the
 * peer one by one, so the voice message is checked before the image.
 */
package com.obdarex.withu.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.views.chat.ChatListBaseImageSoundLayout;
import com.obdarex.withu.views.chat.ChatListBaseSoundLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.obdarex.withu.chat.ChatFlow.find;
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
 * Two members of one group exchange a voice clip and a photo: each sees the other's in the chat;
 * the files travel through the server's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    @Test
    public void membersOfAGroupExchangeAVoiceClipAndAPhoto() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Garden", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            // Bob's phone uploads a 3 s clip and a picture, then sends both to the group.
            String clip = ChatFlow.upload(bob, "/upload/vupload.do", new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
            // soundlen is "3", so the clip's row must show 3" as its length, as the assertion
            // below checks.
            phone.send(gid, 4, "soundurl", clip, "soundlen", "3");
            String picture = ChatFlow.upload(bob, "/upload/upload.do", new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
            phone.send(gid, 2, "imgurl", picture, "imgsize", "64*48");

            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Garden"), "Garden");
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            waitUntil("Bob's clip and photo in the chat", () -> rows(messages, ChatListBaseSoundLayout.class).size() == 1
                    && rows(messages, ChatListBaseImageSoundLayout.class).size() == 1);
            assertTrue(find(rows(messages, ChatListBaseSoundLayout.class).get(0), "3\"") != null);

            // Ann holds the talk button for over a second; the microphone fills the recording's file.
            tap(chat.findViewById(R.id.chatmode_input_button0));
            View talk = chat.findViewById(R.id.chat_text);
            // The talk view must be visible after the voice-mode tap, since the touch events below
            // are dispatched to it.
            assertEquals(View.VISIBLE, talk.getVisibility());
            long down = SystemClock.uptimeMillis();
            talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Idling after DOWN lets the recorder start, so recordPath is set when the microphone
            // helper reads it.
            ShadowLooper.idleMainLooper();
            microphone(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 9, 9, 9, 9});
            // A real 1200 ms sleep keeps the press longer than a second; the sent message must
            // then report soundlen 1.
            Thread.sleep(1200);
            // UP reuses DOWN's down time and stamps the current uptime as its event time, so the
            // two events form one press about 1.2 s long.
            talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowLooper.idleMainLooper();
            JsonObject voice = phone.nextMessage(15000);
            assertEquals(4, voice.get("type").getAsInt());
            assertTrue(voice.get("soundurl").getAsString().startsWith("/v/"));
            assertEquals(1, voice.get("soundlen").getAsInt());

            // Ann takes a photo with the camera; it goes out as an uploaded picture.
            tap(chat.findViewById(R.id.chatmode_input_button3));
            ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
            // Only the target of the started intent is checked. The camera activity never runs,
            // and its result is built by hand below.
            assertEquals("com.obdarex.withu.activity.CameraSystemActivity", camera.intent.getComponent().getClassName());
            ArrayList<JyPhoto> photos = new ArrayList<>();
            JyPhoto photo = new JyPhoto();
            photo.setLargePicture(ChatFlow.photoFile(chat));
            photos.add(photo);
            // The result carries the photo list under key_avatarpath, with one photo whose large
            // picture is a real file made through the chat.
            Intent taken = new Intent().putParcelableArrayListExtra("key_avatarpath", photos);
            shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, taken);
            JsonObject image = phone.nextMessage(15000);
            assertEquals(2, image.get("type").getAsInt());
            assertTrue(image.get("imgurl").getAsString().startsWith("/p/"));
            // The user's own clip and photo join the peer's rows, so each layout's row count
            // reaches two.
            waitUntil("Ann's clip and photo in her chat", () -> rows(messages, ChatListBaseSoundLayout.class).size() == 2
                    && rows(messages, ChatListBaseImageSoundLayout.class).size() == 2);
        }
    }

    /** Stands in for the device's microphone: writes the recording under way to its file. */
    private static void microphone(byte[] sound) throws Exception {
        // Reads the recorder singleton's private recordPath field by reflection. It must be
        // non-null, meaning a recording has started, before any bytes are written.
        Field path = AudioRecorder.class.getDeclaredField("recordPath");
        path.setAccessible(true);
        String file = (String) path.get(AudioRecorder.getInstance());
        assertTrue("a recording is under way", file != null);
        // Writing replaces the file's contents with the given bytes, which then serve as the
        // recorded audio.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sound);
        }
    }
}
