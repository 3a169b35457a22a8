package com.obdarex.withu.voip;

import android.content.Intent;

import com.obdarex.withu.R;
import com.obdarex.withu.voip.refactor.MVoipActicity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.obdarex.withu.voip.Calls.context;
import static com.obdarex.withu.voip.Calls.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headset and system-dialog monitors register their receivers once per process; this test runs
 * in a sandbox of its own (one more instrumented package) so they register with its application,
 * as in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdarex.withu.voip.common")
public class VoipHeadsetTest {

    @After
    public void hangUp() {
        Calls.hangUpLeftover();
    }

    /** Job 113: a headset plugged in during the call is told; the home key moves the call out. */
    @Test
    public void headsetAndHomeKeyDuringTheCall() throws Exception {
        MVoipActicity call = new Calls().answeredCall(false);
        context().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.headset_connect), ShadowToast.getTextOfLatestToast());

        context().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        assertEquals(FloatWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
