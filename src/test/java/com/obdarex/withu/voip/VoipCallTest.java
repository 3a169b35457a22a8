package com.obdarex.withu.voip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.withu.R;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.voip.refactor.MVoipActicity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.voip.Calls.context;
import static com.obdarex.withu.voip.Calls.next;
import static com.obdarex.withu.voip.Calls.string;
import static com.obdarex.withu.voip.Calls.tap;
import static com.obdarex.withu.voip.Calls.text;
import static com.obdarex.withu.voip.Calls.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

    private Calls calls;

    @Before
    public void signIn() throws Exception {
        calls = new Calls();
    }

    @After
    public void hangUp() {
        Calls.hangUpLeftover();
    }

    /** Job 110: a voice call from the member card rings, connects, is hung up and recorded. */
    @Test
    public void callFromMemberCardConnectsAndIsRecorded() throws Exception {
        Calls.call(calls.memberCard(), R.string.userinfo_voice);
        MVoipActicity call = next(MVoipActicity.class);
        assertEquals(string(R.string.video_call_out_wait), text(call, R.id.voip_wait_hint));

        ShadowLooper.idleMainLooper(EngineLoader.RING_DELAY_MS + EngineLoader.ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
        assertTrue("the talking screen", call.findViewById(R.id.voip_audio_session_time).isShown());

        tap(call.findViewById(R.id.voip_audio_hangup_icon));
        assertTrue(call.isFinishing());
        assertEquals(string(R.string.voip_session_end), ShadowToast.getTextOfLatestToast());
        // Normal end (3) of a voice call (0) with its duration, on the call message of the chat.
        waitUntil("the call record", () -> calls.callRecord().startsWith("3_0_"));
    }

    /** A video call switched to voice and hung up before it rang leaves the next video call a video call. */
    @Test
    public void videoCallAfterOneSwitchedToVoiceBeforeRingingKeepsVideo() throws Exception {
        Calls.call(calls.memberCard(), R.string.userinfo_video);
        MVoipActicity first = next(MVoipActicity.class);
        tap(first.findViewById(R.id.voip_call_wait_change_audio));
        tap(first.findViewById(R.id.voip_hangup));
        assertTrue(first.isFinishing());

        Calls.call(calls.memberCard(), R.string.userinfo_video);
        MVoipActicity call = next(MVoipActicity.class);
        ShadowLooper.idleMainLooper(EngineLoader.RING_DELAY_MS + EngineLoader.ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
        View video = call.findViewById(R.id.voip_video_big_surface);
        assertTrue("the video talking screen", video != null && video.isShown());
    }

    /** Job 111: an incoming video call opens the incoming screen, which answers it; hanging up ends it. */
    @Test
    public void incomingCallIsAnsweredAndEnded() throws Exception {
        MVoipActicity call = calls.answeredCall(true);
        tap(call.findViewById(R.id.voip_video_hangup_icon));
        assertTrue(call.isFinishing());
        assertNull(EngineLoader.getInstance().getCurrentCallInfo());
        assertEquals(string(R.string.voip_session_end), ShadowToast.getTextOfLatestToast());
    }

    /** An incoming call hung up before answering is declined, and the user is told so. */
    @Test
    public void incomingCallHungUpIsDeclined() throws Exception {
        MVoipActicity call = calls.incomingCall(false);
        tap(call.findViewById(R.id.voip_hangup));
        assertTrue(call.isFinishing());
        assertEquals(string(R.string.voip_call_refuse), ShadowToast.getTextOfLatestToast());
    }

    /** During a voice call, other sound (voice messages, videos) is held back and the user told. */
    @Test
    public void voiceCallHoldsBackOtherSound() throws Exception {
        calls.answeredCall(false);
        assertTrue(CallGuard.blockIfInCall(false));
        assertEquals(string(R.string.voip_audio_notify), ShadowToast.getTextOfLatestToast());
        // The camera (asked for with skipAudio) stays free in a voice call; only a video call holds it.
        assertFalse(CallGuard.blockIfInCall(true));
    }

    /** When the network comes back, the account is signed in to calls again and calling works. */
    @Test
    public void callingWorksAgainWhenTheNetworkReturns() throws Exception {
        Dialog card = calls.memberCard();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        Calls.call(card, R.string.userinfo_voice);
        next(MVoipActicity.class);
    }

    /** Calling with no network shows the app's offline message and opens no call screen. */
    @Test
    public void callingWithoutNetworkShowsOffline() throws Exception {
        Dialog card = calls.memberCard();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        Calls.call(card, R.string.userinfo_voice);
        assertEquals(string(R.string.voip_off_line), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
