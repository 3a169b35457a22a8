package com.obdarex.withu.voip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.withu.AppFlow;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupSettingActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.voip.refactor.MVoipActicity;
import com.obdarex.withu.voip.refactor.MVoipManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The two sides of the calls under test: the app's user, and a member of their group whose phone is
 * the stand-in engine's far end (it rings after a second and picks up three seconds later, or calls
 * in); and the steps the user takes on the screens.
 */
final class Calls extends AppFlow {

    final User me;
    final User peer;
    final long gid;

    /** The peer is in the user's group; the app is signed in as the user, and to calls. */
    Calls() throws Exception {
        peer = signUpMember();
        me = signUpMember();
        gid = group(me, "Family", peer);
        fetchConfig();
        storeUser(me);
        // An earlier test's user may still be signed in to calls: the account must be this user's.
        String account = "" + me.uid;
        waitUntil("signed in to calls", () -> MVoipManager.getInstance().isOnline()
                && account.equals(WeaverService.getInstance().getAccountId()));
    }

    /** From the main screen: the group's settings, then the peer's avatar; the member card shows. */
    Dialog memberCard() throws Exception {
        Intent main = new Intent(context(), QinJianMainActivity.class).putExtra("key_type", 1);
        GroupSettingActivity.start(open(main), gid);
        GroupSettingActivity settings = next(GroupSettingActivity.class);
        RecyclerView members = (RecyclerView) settings.findViewById(R.id.groupsetting_recyclerview);
        waitUntil("the member avatars", () -> members.getChildCount() == 3);
        // The avatars are in uid order, then the invite button.
        int position = peer.uid < me.uid ? 0 : 1;
        tap(members.getChildAt(position).findViewById(R.id.groupsetting_memberavatar));
        Dialog card = ShadowDialog.getLatestDialog();
        waitUntil("the card's call button", () -> card.findViewById(R.id.video_btn).isShown());
        return card;
    }

    /** The card's call button, then the sheet's choice. */
    static void call(Dialog card, int choice) {
        tap(card.findViewById(R.id.video_btn));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(choice)));
    }

    /**
     * The peer calls the user for their group: the incoming screen opens and, once the app has
     * loaded the group's members from the server, shows who calls; the user answers only then.
     */
    MVoipActicity incomingCall(boolean video) throws Exception {
        EngineLoader.getInstance().receiveCall("" + gid, "" + peer.uid, video);
        MVoipActicity call = next(MVoipActicity.class);
        assertEquals(string(video ? R.string.video_call_in_wait_video : R.string.video_call_in_wait_audio),
                text(call, R.id.voip_wait_hint));
        String name = "Member" + peer.uid;
        waitUntil("the caller's name", () -> name.equals(text(call, R.id.voip_wait_user_name)));
        return call;
    }

    /** An incoming call the user answers: the talking screen shows, with its call time. */
    MVoipActicity answeredCall(boolean video) throws Exception {
        MVoipActicity call = incomingCall(video);
        tap(call.findViewById(R.id.voip_accept));
        int time = video ? R.id.voip_session_time : R.id.voip_audio_session_time;
        assertTrue("the talking screen", call.findViewById(time).isShown());
        return call;
    }

    /**
     * The content of the call message of the chat with the peer in the group ("" while none): the
     * caller's app posts it when calling out and writes the call's outcome into it at the end.
     */
    String callRecord() {
        try {
            JyMessage message = UserDbManager.getInstance(context(), me.uid).getBcStore()
                    .queryTopicMessage(2, peer.uid, gid);
            return message == null ? "" : message.getMsgContent();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hangs up a call a test left going and closes the screens it opened, as the end of the app's
     * process does on a phone: the tests of one JVM share the app's singletons, so a screen left
     * open would still hear their events in the next test.
     */
    static void hangUpLeftover() {
        EngineLoader.getInstance().endCall(EngineLoader.getInstance().getCurrentCallInfo(), "");
        ShadowLooper.idleMainLooper();
        closeAll();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a view that must be shown. */
    public static void tap(View view) {
        assertTrue("shown: " + view, view.isShown());
        AppFlow.tap(view);
    }

    /** Waits for the app to open a screen of this type, and opens it as the system would (closed by hangUpLeftover). */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        return open(startedIntent(type));
    }
}
