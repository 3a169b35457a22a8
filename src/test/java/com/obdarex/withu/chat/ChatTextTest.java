package com.obdarex.withu.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obdarex.withu.chat.ChatFlow.find;
import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.layout;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.type;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Two members of one group chat in text: the other member's messages show in the conversations
 * tab with their unread count and in the chat; the app user's reply reaches the other member; an
 * empty text sends nothing. A text the phone holds shows once after the app is opened again (and
 * the messages are fetched anew), and its row names the sender.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {

    @After
    public void closeScreens() {
        ChatFlow.closeAll();
    }

    @Test
    public void membersOfAGroupExchangeTexts() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Family", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Dinner at seven");
            phone.send(gid, 1, "content", "Bring bread");

            // The conversations tab lists the group with its two unread messages.
            ListView list = ChatFlow.conversations(main, "Family");
            waitUntil("two unread in the group's row", () -> find(list, "2") != null);

            ChatListActivity chat = ChatFlow.openChat(main, list, "Family");
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            waitUntil("Bob's messages in the chat", () -> {
                layout(messages);
                return find(messages, "Dinner at seven") != null && find(messages, "Bring bread") != null;
            });

            // Read: the conversations tab drops the count.
            waitUntil("the group's row without unread", () -> find(list, "2") == null);

            EditText input = (EditText) chat.findViewById(R.id.chat_edittext);
            type(input, "On my way");
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            JsonObject reply = phone.nextMessage(10000);
            assertEquals("On my way", reply.get("content").getAsString());
            assertEquals(ann.uid, reply.get("source").getAsLong());
            waitUntil("the reply in Ann's chat", () -> {
                layout(messages);
                return find(messages, "On my way") != null;
            });

            // A text over 5000 chars goes out in pieces that together hold all of it, even with
            // an unclosed "[" near its start.
            StringBuilder notes = new StringBuilder("Trip notes [part one: ");
            while (notes.length() < 6000) {
                notes.append("pack the tent; ");
            }
            type(input, notes.toString());
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            StringBuilder received = new StringBuilder();
            for (JsonObject piece; received.length() < notes.length() && (piece = phone.nextMessage(10000)) != null; ) {
                received.append(piece.get("content").getAsString());
            }
            assertEquals(notes.toString(), received.toString());

            // Nothing, or only spaces, in the box: the send button sends nothing.
            assertEquals("", input.getText().toString());
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            type(input, "   ");
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            assertNull(phone.nextMessage(2000));
        }
    }
    /** A tap on the sender's avatar in the group's chat opens that member's card. */
    @Test
    public void senderAvatarOpensTheirCard() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Family", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Hello all");
            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Family"), "Family");
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            waitUntil("Bob's message", () -> {
                layout(messages);
                return find(messages, "Hello all") != null;
            });
            View row = find(messages, "Hello all");
            while (row.findViewById(R.id.chat_avatar_item_layout) == null) {
                row = (View) row.getParent();
            }
            tap(row.findViewById(R.id.chat_avatar_item_layout));
            waitUntil("Bob's card", () -> ChatFlow.lastDialog() != null && ChatFlow.lastDialog().isShowing()
                    && "Bob".contentEquals(((TextView) ChatFlow.lastDialog().findViewById(R.id.group_user_info_name)).getText()));
        }
    }

    /** A text the phone held before the app was closed shows once after it is opened again; the row names the sender. */
    @Test
    public void aHeldTextShowsOnceAfterARestart() throws Exception {
        ChatFlow.User lia = signUp("Lia");
        ChatFlow.User kai = signUp("Kai");
        long gid = group("Orchard", kai, lia);
        QinJianMainActivity first = ChatFlow.launch(lia);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(kai)) {
            phone.send(gid, 1, "content", "Apples are ripe");
            ListView list = ChatFlow.conversations(first, "Orchard");
            waitUntil("one unread in Orchard", () -> find(list, "1") != null);

            QinJianMainActivity main = ChatFlow.restart(lia);
            phone.send(gid, 1, "content", "Bring a basket");
            ListView rows = ChatFlow.conversations(main, "Orchard");
            ChatListActivity chat = ChatFlow.openChat(main, rows, "Orchard");
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            waitUntil("the new text", () -> {
                layout(messages);
                return find(messages, "Bring a basket") != null;
            });
            ChatFlow.idle(1000);
            int shown = 0;
            for (View row : ChatFlow.rows(messages, View.class)) {
                shown += find(row, "Apples are ripe") != null ? 1 : 0;
            }
            assertEquals(1, shown);
            chat.finish();
            waitUntil("the row to name the sender", () -> find(rows, "Kai: Bring a ba…") != null);
        }
    }
}
