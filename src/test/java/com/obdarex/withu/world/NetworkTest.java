/*
 * Signs in a user, sets the device to have no active network and hands the connectivity broadcast
 * straight to the app's receiver. After the main looper runs, the latest toast must be the
 * no-network message.
 */
package com.obdarex.withu.world;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdarex.core.receiver.NetworkMonitorReceiver;
import com.obdarex.withu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 124: losing the network is told to the user. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void losingTheNetworkShowsAToast() throws Exception {
        signIn(signUp("Ann"));
        Context app = RuntimeEnvironment.getApplication();

        // With the active network set to null, the connectivity manager reports the device as
        // offline for the receiver to read.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The system hands the connectivity change to the app's receiver.
        new NetworkMonitorReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The toast may be posted to the main looper, so pending work is run before the check.
        ShadowLooper.idleMainLooper();

        assertEquals(string(R.string.tips_toast_no_net_error), lastToast());
    }
}
