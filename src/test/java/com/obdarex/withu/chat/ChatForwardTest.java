/*
 * Drives message forwarding end to end under Robolectric. Three accounts and two groups are made,
 * and the signed-in user's chat shows a message pushed by one peer. The test then walks the
 * long-press menu, the group picker started for a result, and the result handed back to the chat.
 * Robolectric records started activities instead of running them, so the picker is built from the
 * recorded intent and its result is delivered to the chat by hand. The forwarded copy is then read
 * from the peer connection of the third member, who is only in the other group.
 */
package com.obdarex.withu.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.ZhuanfaGroupSelectActivity;
import com.obdarex.withu.views.chat.ChatListBaseUnKnowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static com.obdarex.withu.chat.ChatFlow.find;
import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.rows;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message shared in one group is forwarded to another of the user's groups: its menu's forward
 * opens the group picker, and the copy reaches the other group's members.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatForwardTest {

    @Test
    public void aSharedMessageIsForwardedToAnotherGroup() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        ChatFlow.User cid = signUp("Cid");
        long family = group("Family", ann, bob);
        long work = group("Work", ann, cid);
        QinJianMainActivity main = signIn(ann);
        // Both peer connections are closed by try-with-resources even when an assertion fails.
        // Cid's connection is opened before the forward so the copy can be read from it at the
        // end.
        try (ChatFlow.Peer bobsPhone = new ChatFlow.Peer(bob); ChatFlow.Peer cidsPhone = new ChatFlow.Peer(cid)) {
            bobsPhone.send(family, 8, "content", "http://127.0.0.1/recipe");

            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Family"), "Family");
            RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
            // The row count is polled because the peer's message reaches the chat asynchronously.
            // Exactly one row of this layout class is expected, so get(0) on the next line picks
            // that message.
            waitUntil("Bob's share in the chat", () -> rows(messages, ChatListBaseUnKnowLayout.class).size() == 1);

            // A long press opens the message's menu; its forward item opens the group picker.
            rows(messages, ChatListBaseUnKnowLayout.class).get(0).findViewById(R.id.chat_text_mainlayout).performLongClick();
            // Idling the main looper runs the posted work that shows the popup menu, so the menu
            // exists before it is fetched as the application's latest popup window.
            ShadowLooper.idleMainLooper();
            PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(menu.getContentView().findViewById(R.id.dialog_chatmenu_part_2));
            // Only the intent is recorded here; the picker activity is then created from that
            // intent by the host helper so its views can be driven.
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            ZhuanfaGroupSelectActivity picker = (ZhuanfaGroupSelectActivity) com.obdarex.host.AppHost.open(pick.intent);
            ListView groups = (ListView) picker.findViewById(R.id.mutliselectgroup_grouplist);
            waitUntil("the user's groups in the picker", () -> find(groups, "Work") != null);
            View row = find(groups, "Work");
            // find returns the view holding the text, which can sit inside the list item. Climbing
            // parents until the item layout's id is reached gives the view whose tap selects the
            // group.
            while (row.getId() != R.id.listitem_mutilselectgroup_layout) {
                row = (View) row.getParent();
            }
            tap(row);
            // The confirm button's label is the forward title followed by the picked count, so
            // after one pick it is the title plus "(1)" and is found by that exact text.
            tap(find(picker.getWindow().getDecorView(), picker.getString(R.string.zhuanfa_title) + "(1)"));
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // The picker's result intent is fed to the chat under the recorded start, which
            // reaches the chat's result handling and sends the forward.
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

            // Waits up to 15000 ms for the next message pushed to Cid. The copy must keep the
            // original type 8 and content, carry Work's group id instead of Family's, and name
            // Ann, the forwarder, as its source rather than Bob.
            JsonObject copy = cidsPhone.nextMessage(15000);
            assertEquals(8, copy.get("type").getAsInt());
            assertEquals("http://127.0.0.1/recipe", copy.get("content").getAsString());
            assertEquals(work, copy.get("gid").getAsLong());
            assertEquals(ann.uid, copy.get("source").getAsLong());
        }
    }
}
