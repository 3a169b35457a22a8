/*
 * Checks that a photo listed by a fake media store shows in the chat's gallery strip and goes out
 * as a picture message. The nested provider answers every query with one row built from whatever
 * columns the caller projects. Its static photo path is set to a real file before the provider is
 * registered under the media store authority, so the app's query sees that path. The peer on the
 * other end reads the message that comes through the server.
 */
package com.obdarex.withu.chat;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.ReadOnlyProvider;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gallery panel: a photo of the phone's gallery, picked in the strip, goes out as a picture. */
@RunWith(RobolectricTestRunner.class)
public class ChatGalleryTest {

    /** The phone's media store, holding one photo. */
    public static class Gallery extends ReadOnlyProvider {
        /**
         * Set by the test before the provider is registered. The query reads it each time it
         * builds a row, so a null path would give a row whose data column is null.
         */
        static volatile String photo;


        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds exactly one row whose values follow the requested projection in order, so any
            // column set the app asks for gets a row of matching width. Columns the switch does
            // not know get null.
            MatrixCursor rows = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = rows.newRow();
            for (String column : projection) {
                switch (column) {
                    case MediaStore.Images.Media._ID: row.add(1L); break;
                    case MediaStore.Images.Media.DATA: row.add(photo); break;
                    case MediaStore.Images.Media.MIME_TYPE: row.add("image/png"); break;
                    case MediaStore.Images.Media.ORIENTATION: row.add("0"); break;
                    // Width 64 and height 48 match the "64*48" the test expects in the sent
                    // message's imgsize.
                    case MediaStore.Images.Media.WIDTH: row.add(64); break;
                    case MediaStore.Images.Media.HEIGHT: row.add(48); break;
                    default: row.add(null);
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    @Test
    public void aPhotoPickedInTheGalleryPanelGoesOut() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Album", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            // The peer's message is sent first so the group already has a message when its chat is
            // opened below.
            phone.send(gid, 1, "content", "Pics?");
            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Album"), "Album");
            // The photo file is made through the chat activity and then the provider is
            // registered, so the path is in place before the panel's first query.
            Gallery.photo = ChatFlow.photoFile(chat);
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

            tap(chat.findViewById(R.id.chatmode_input_button2));
            // Advancing the main looper by 300 ms lets the panel's posted and delayed work run
            // before the strip is inspected.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            ViewGroup strip = (ViewGroup) chat.findViewById(R.id.chatmode_systemalbum_small_list);
            waitUntil("the gallery's photo in the strip", () -> strip.getChildCount() == 1);
            // Each strip child is a cell whose first child is the photo view. Tapping it picks the
            // photo, which must enable the send button checked next.
            tap(((ViewGroup) strip.getChildAt(0)).getChildAt(0)); // the photo in the strip's cell
            View send = chat.findViewById(R.id.chatmode_systemalbum_send);
            assertTrue("send is enabled with a photo picked", send.isEnabled());
            tap(send);

            // Waits up to 15000 ms for the picture message. Its imgurl must begin with "/p/" and
            // its imgsize must be "64*48".
            JsonObject picture = phone.nextMessage(15000);
            assertEquals(2, picture.get("type").getAsInt());
            assertTrue(picture.get("imgurl").getAsString().startsWith("/p/"));
            assertEquals("64*48", picture.get("imgsize").getAsString());
        }
    }
}
