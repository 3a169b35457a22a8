/*
 * Checks that an answered voice call moved to the floating window keeps going there. The call
 * screen finishes and a notification shows the voice-call notice. The service the app asked for is
 * then built by hand from that intent, and it puts a window showing the call time on screen. A tap
 * on that window stops the service and opens the call screen again. Calls signs in the user and
 * sets up the call, and every test ends by hanging up and closing screens.
 */
package com.obdarex.withu.voip;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.voip.refactor.MVoipActicity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.obdarex.withu.voip.Calls.context;
import static com.obdarex.withu.voip.Calls.next;
import static com.obdarex.withu.voip.Calls.string;
import static com.obdarex.withu.voip.Calls.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call notifier and the floating window's manager live as long as the app's process; this test
 * runs in a sandbox of its own (one more instrumented package) so they start with its application,
 * as in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdarex.withu.voip.view")
public class VoipFloatingWindowTest {

    /**
     * Runs even when the test fails, so the app's singletons carry no call or open screen into a
     * later test.
     */
    @After
    public void hangUp() {
        Calls.hangUpLeftover();
    }

    /** Job 112: the call goes on in the floating window and a notification; a tap brings it back. */
    @Test
    public void callGoesOnInTheFloatingWindow() throws Exception {
        // Building Calls signs up both members and puts them in one group, then waits for the
        // sign-in to calls; only then can the peer's call come in and be answered.
        MVoipActicity call = new Calls().answeredCall(false);
        tap(call.findViewById(R.id.iv_switch_window));
        assertTrue(call.isFinishing());
        // The notice is looked up by the id the app posts it under, in the shadow of the app's own
        // notification manager.
        Notification notice = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(888);
        assertEquals(string(R.string.voip_audio_notify), shadowOf(notice).getContentText());

        // Robolectric only queues started services; the app's own intent is taken from that queue,
        // so the service sees the same extras, and it is created and started with flags 0 and
        // start id 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class, started).create()
                .startCommand(0, 1).get();
        View window = floatingWindow();
        // A non-empty time text shows that the window carries the running call.
        assertTrue(((TextView) window.findViewById(R.id.voip_audio_session_time)).getText().length() > 0);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point (5, 5), 50 ms apart with no movement between them,
        // make a tap rather than a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs the work the tap posted to the main looper before the results are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
        next(MVoipActicity.class);
    }

    /**
     * Scans every view added through the shadow window manager for the audio window. Because fail
     * throws, the trailing return null is never reached.
     */
    private static View floatingWindow() {
        WindowManager windows = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof AudioWindowView) {
                return view;
            }
        }
        fail("no floating window");
        return null;
    }
}
