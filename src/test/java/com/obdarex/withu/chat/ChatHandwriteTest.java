/*
 * Draws one stroke on the handwriting pad with synthetic touch events, sends the result, and then
 * downloads the stored picture from the local server. It checks that the picture's size matches
 * the message and that it contains dark pixels. Native graphics mode is needed so that drawing and
 * BitmapFactory decoding produce real pixels that inked can inspect.
 */
package com.obdarex.withu.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Handwriting: a glyph drawn on the pad goes out as a picture that the other member receives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatHandwriteTest {

    @Test
    public void aDrawnGlyphGoesOutAsAPicture() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Sketch", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Draw");
            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Sketch"), "Sketch");

            tap(chat.findViewById(R.id.chatmode_input_button1));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            View pad = chat.findViewById(R.id.handwrite_viewpaint);
            // The stroke's coordinates only land on the pad if it has a size, so layout is checked
            // before any touch is sent.
            assertTrue("the pad is laid out", pad.getWidth() > 0 && pad.getHeight() > 0);
            // All three events share the down time t, and their event times step by 20 ms. DOWN at
            // (20,20), MOVE to (60,50) and UP at (90,80) form one continuous stroke.
            long t = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 50, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 80, 0));
            // Auto input takes the glyph once the finger has rested.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View send = chat.findViewById(R.id.handwrite_send);
            assertTrue("send is enabled with a glyph", send.isEnabled());
            tap(send);

            JsonObject picture = phone.nextMessage(15000);
            assertEquals(3, picture.get("type").getAsInt());
            assertTrue(picture.get("imgurl").getAsString().startsWith("/p/"));
            // What the server keeps is the composed picture, with the stroke drawn into it.
            Bitmap sent;
            // imgurl is a server path, so it is joined to the local host and the server's HTTP
            // port to fetch the stored bytes.
            try (InputStream in = new URL("http://127.0.0.1:" + Server.HTTP_PORT + picture.get("imgurl").getAsString()).openStream()) {
                sent = BitmapFactory.decodeStream(in);
            }
            // imgsize is written as width*height. The decoded bitmap must match it exactly; for
            // example, a 200 by 150 bitmap must be reported as "200*150".
            assertEquals(picture.get("imgsize").getAsString(), sent.getWidth() + "*" + sent.getHeight());
            assertTrue("ink in the picture", inked(sent));
        }
    }

    /**
     * Scans column by column and returns at the first pixel that is not fully transparent and has
     * red, green and blue all below 64. A picture that is all white or all transparent returns
     * false only after every pixel has been visited.
     */
    private static boolean inked(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 0 && Color.red(p) < 64 && Color.green(p) < 64 && Color.blue(p) < 64) {
                    return true;
                }
            }
        }
        return false;
    }
}
