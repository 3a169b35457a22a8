/*
 * Signs up two users, puts them in a group, signs the first in on the app, and connects the second
 * as a socket peer, which stands in for a second phone. The peer's "Hi" creates the conversation
 * row, so the chat can be opened from it. The emoji panel is opened, and the first emoji is tapped
 * and sent; the peer must get back exactly the text that was in the box. The sticker tab's first
 * item must then reach the peer at once as a type 5 message with content. grid() finds the grid of
 * each tab by walking the panel's view tree.
 */
package com.obdarex.withu.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.adapter.EmojiAdapter;
import com.obdarex.withu.adapter.EmoticonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The emoji panel: a tapped emoji goes into the text box and out with the text; a tapped sticker
 * goes out at once as a sticker message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {

    @Test
    public void emojiGoesIntoTheTextAndAStickerGoesOut() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Club", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            // This message of type 1 makes a "Club" conversation row appear, and conversations()
            // waits for that row before openChat taps it.
            phone.send(gid, 1, "content", "Hi");
            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Club"), "Club");

            // The panel swaps in after a short delay.
            tap(chat.findViewById(R.id.chatmode_input_button5));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The search looks for EmojiAdapter only, so it skips a sticker grid that may sit in
            // the same pager.
            GridView emojis = grid(chat.findViewById(R.id.emojis_pager), EmojiAdapter.class);
            assertNotNull("an emoji page", emojis);
            // The first child is passed when the grid has laid out rows, and null otherwise; the
            // click goes to position 0 either way.
            emojis.performItemClick(emojis.getChildCount() > 0 ? emojis.getChildAt(0) : null, 0, 0);
            EditText input = (EditText) chat.findViewById(R.id.chat_edittext);
            String emoji = input.getText().toString();
            assertFalse("the emoji in the text box", emoji.isEmpty());
            Thread.sleep(600); // the input bar drops a second tap within half a second
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            // nextMessage waits up to 10 seconds and returns null if nothing comes, which makes
            // this line fail with an exception rather than an assertion.
            assertEquals(emoji, phone.nextMessage(10000).get("content").getAsString());

            // Second tab: stickers.
            tap(chat.findViewById(R.id.emojis_tab_1));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // Sticker pages can appear after the 300 ms idle, so the test polls for one instead of
            // relying on the idle alone.
            waitUntil("a sticker page", () -> grid(chat.findViewById(R.id.emojis_pager), EmoticonAdapter.class) != null);
            GridView stickers = grid(chat.findViewById(R.id.emojis_pager), EmoticonAdapter.class);
            stickers.performItemClick(null, 0, 0);
            JsonObject sticker = phone.nextMessage(10000);
            // The test expects the pushed type to be 5, unlike the type 1 that the peer itself
            // sent for text.
            assertEquals(5, sticker.get("type").getAsInt());
            assertFalse(sticker.get("content").getAsString().isEmpty());
        }
    }

    /** The first grid under the root whose adapter is of the given kind. */
    private static GridView grid(View root, Class<?> adapter) {
        if (root == null) return null;
        // A grid ends the search along its branch: a grid whose adapter is another kind, or null,
        // gives null without its children being searched.
        if (root instanceof GridView) return adapter.isInstance(((GridView) root).getAdapter()) ? (GridView) root : null;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The search goes depth-first over children in index order, and the first grid found
            // wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = grid(group.getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }
}
