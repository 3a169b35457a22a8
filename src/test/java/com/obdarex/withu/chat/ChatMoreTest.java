/*
 * Covers four chat paths that share one setup: two accounts in one group, with the first signed in
 * and the second connected as a peer. Two tests never open the chat and read the notification
 * manager's shadow instead. They check the shown text, the target and extras of the saved intent,
 * and that a user-level sound setting of "false" leaves the notification's sound null. The mention
 * test answers the member picker's result by hand with a MentionTag and checks the sent content
 * and the at array. The red packet test waits for the dialog's web view to load, requests an order
 * with raw, and checks that the decoded pay link is handled by the web view client while no
 * message goes out.
 */
package com.obdarex.withu.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.host.Server;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.activity.entity.MentionTag;
import com.obdarex.withu.fragment.LuckyDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.obdarex.withu.chat.ChatFlow.group;
import static com.obdarex.withu.chat.ChatFlow.signIn;
import static com.obdarex.withu.chat.ChatFlow.signUp;
import static com.obdarex.withu.chat.ChatFlow.tap;
import static com.obdarex.withu.chat.ChatFlow.type;
import static com.obdarex.withu.chat.ChatFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat's other ways: a message for a chat the user is not in shows in the status bar and
 * opens that chat; a member is mentioned with @; a red packet's page comes from the server and its
 * pay request goes to WeChat Pay, which here never pays.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreTest {

    @Test
    public void aMessageOutsideTheOpenChatShowsInTheStatusBar() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Family", ann, bob);
        signIn(ann);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Are you home?");
            // The notification is posted asynchronously after the peer's message arrives, so the
            // manager is polled until one exists; only the first is then inspected.
            waitUntil("a chat notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
            Notification shown = shadowOf(notifications).getAllNotifications().get(0);
            // endsWith allows other text before the message body in the notification's content
            // text.
            assertTrue(shadowOf(shown).getContentText().toString().endsWith("Are you home?"));
            // The saved intent is what tapping the notification would start: the chat activity,
            // with key_to_type 1 and key_gid equal to the group id.
            Intent open = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(ChatListActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1, open.getIntExtra("key_to_type", 0));
            assertEquals(gid, open.getLongExtra("key_gid", 0));
        }
    }

    @Test
    public void aMessageMakesNoSoundWhenSoundIsOff() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Family", ann, bob);
        signIn(ann);
        // The string "false" is stored per user under setting_xiangling_type before the peer's
        // message is sent, so the notification is built with the setting in place.
        PreferenceStore.forUser(RuntimeEnvironment.getApplication(), ann.uid).putValue("setting_xiangling_type", "false");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Are you home?");
            waitUntil("a chat notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
            assertNull(shadowOf(notifications).getAllNotifications().get(0).sound);
        }
    }

    /** The mention is drawn as a picture in the box, which needs real text measures. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMemberIsMentioned() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Family", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Hello");
            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Family"), "Family");
            EditText input = (EditText) chat.findViewById(R.id.chat_edittext);
            // "@" opens the group's member picker; it hands back Bob as its list builds him.
            type(input, "@");
            // Typing "@" starts the member picker for a result. The started intent is read from
            // the shadow rather than run.
            ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals("com.obdarex.withu.activity.AtSelecterActivity", picker.intent.getComponent().getClassName());
            // The result's entity extra is a MentionTag naming Bob in this group; the chat then
            // places the mention in the input before the rest of the text is typed.
            shadowOf(chat).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                    new Intent().putExtra("entity", new MentionTag(gid, bob.uid, "Bob")));
            type(input, "dinner?");
            tap(chat.findViewById(R.id.chat_sendtext_btn));
            JsonObject sent = phone.nextMessage(10000);
            // The content must contain "@Bob", and the at array's first id must be Bob's uid. The
            // content string doubles as the failure message.
            assertTrue(sent.get("content").getAsString(), sent.get("content").getAsString().contains("@Bob"));
            assertEquals(bob.uid, sent.getAsJsonArray("at").get(0).getAsLong());
        }
    }

    @Test
    public void aRedPacketIsNotPaid() throws Exception {
        ChatFlow.User ann = signUp("Ann");
        ChatFlow.User bob = signUp("Bob");
        long gid = group("Family", ann, bob);
        QinJianMainActivity main = signIn(ann);
        try (ChatFlow.Peer phone = new ChatFlow.Peer(bob)) {
            phone.send(gid, 1, "content", "Hello");
            ChatListActivity chat = ChatFlow.openChat(main, ChatFlow.conversations(main, "Family"), "Family");
            tap(chat.findViewById(R.id.chatmode_input_button6));
            LuckyDialogFragment[] dialog = new LuckyDialogFragment[1];
            // A fragment counts only once its web view has loaded a URL. The match is kept in a
            // one-element array so it can be used after the wait.
            waitUntil("the red packet page", () -> {
                for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
                    if (f instanceof LuckyDialogFragment && shadowOf(webView(f)).getLastLoadedUrl() != null) {
                        dialog[0] = (LuckyDialogFragment) f;
                    }
                }
                return dialog[0] != null;
            });
            WebView web = webView(dialog[0]);
            String page = shadowOf(web).getLastLoadedUrl();
            // The page URL must carry gid, toUid equal to the gid, toType 1 and groupCount 2 for
            // the two members, with token as the last parameter.
            assertTrue(page, page.startsWith("http://127.0.0.1:" + Server.HTTP_PORT
                    + "/web/luckeymoney/sendSingle.html?gid=" + gid + "&toUid=" + gid + "&toType=1&groupCount=2&token="));

            // The page puts in 100 fen: the server keeps an unpaid order and hands the pay request
            // to the app, which asks WeChat Pay; nothing pays, so nothing is sent and the page stays.
            String order = ChatFlow.raw(page.replace("sendSingle.html", "order").substring(page.indexOf("/web/"))
                    + "&amount=100&count=1&wishing=Hi");
            // The order response holds the pay link inside a quoted script string, so the link is
            // cut from its scheme up to the closing quote and semicolon.
            String link = order.substring(order.indexOf("qinjianluckywx://"), order.indexOf("';"));
            String request = new String(Base64.decode(link.substring("qinjianluckywx://?wxKey=".length()), Base64.DEFAULT),
                    StandardCharsets.UTF_8);
            assertTrue(request, request.contains("\"prepayid\":\"T"));
            // shouldOverrideUrlLoading returning true means the client handles the link itself
            // instead of the web view loading it.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            ShadowLooper.idleMainLooper();
            // With no payment made, the dialog must still be added, and the peer must receive
            // nothing within 2000 ms, which nextMessage reports as null.
            assertTrue(dialog[0].isAdded());
            assertNull(phone.nextMessage(2000));
        }
    }

    /**
     * Returns the fragment's web view, or null while the fragment has no view yet.
     */
    private static WebView webView(Fragment dialog) {
        return dialog.getView() == null ? null : (WebView) dialog.getView().findViewById(R.id.browser_webView);
    }
}
