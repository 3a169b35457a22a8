package com.obdarex.withu.chat;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.fragment.UserInfoChatListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.obdarex.withu.chat.ChatFlow.find;
import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.next;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.type;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Two members of one group chat in text: the other member's message shows in the conversations
 * tab with its unread count and in the chat; the app user's reply reaches the other member; an
 * empty text sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {

    @Test
    public void membersOfAGroupExchangeTexts() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Family", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Dinner at seven");
            phone.send(gid, 1, "content", "Bring bread");

            // The conversations tab lists the group with two unread messages.
            main.onTabSelected(2);
            UserInfoChatListFragment tab = ChatFlow.fragment(main, UserInfoChatListFragment.class);
            ListView list = (ListView) tab.getView().findViewById(R.id.fragment_user_chat_listview);
            waitUntil("the group's row with 2 unread", () -> find(list, "2") != null && find(list, "Family") != null);

            tapRow(list, 0);
            ChatListActivity chat = next(main, ChatListActivity.class);
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            waitUntil("Bob's messages in the chat", () -> {
                ChatFlow.layout(messages);
                return find(messages, "Dinner at seven") != null && find(messages, "Bring bread") != null;
            });

            EditText input = (EditText) chat.findViewById(R.id.chat_edittext);
            type(input, "On my way");
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            JsonObject reply = phone.nextMessage(10000);
            assertEquals("On my way", reply.get("content").getAsString());
            assertEquals(ann.uid, reply.get("source").getAsLong());
            waitUntil("the reply in Ann's chat", () -> {
                ChatFlow.layout(messages);
                return find(messages, "On my way") != null;
            });

            // Nothing in the box: the send button sends nothing.
            assertEquals("", input.getText().toString());
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            type(input, "   ");
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            ChatFlow.idle(500);
            assertNull(phone.nextMessage(1500));
        }
    }

    /** A tap on a row of the conversations list (its front, as a finger does). */
    private static void tapRow(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
