/*
 * Stand-in (engine): the live library's native RTMP engine (NativeLive's native methods), for the
 * Robolectric host. It keeps no stream: a publish or a watch it is asked to start reports that it
 * connected (LiveObs OK_PublishConnect / OK_WatchConnect, on the main looper as the engine's
 * events reach the app), every other call succeeds and does nothing.
 */
package com.obdarex.host;

import android.os.Handler;
import android.os.Looper;

import com.dortarix.vinnylive.LiveObs;
import com.dortarix.vinnylive.NativeLive;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeLive.class)
public class ShadowNativeLive {

    /** The libraries are not loaded: there are none on this host. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int StartPublish(String params, int reconnectTimes) {
        report(LiveObs.OK_PublishConnect);
        return 0;
    }

    @Implementation
    protected static int RePublish(String url, int reconnectTimes) {
        report(LiveObs.OK_PublishConnect);
        return 0;
    }

    @Implementation
    protected static int StartWatch(String url, int reconnectTimes) {
        report(LiveObs.OK_WatchConnect);
        return 0;
    }

    @Implementation
    protected static int ReWatch(String url, int reconnectTimes) {
        report(LiveObs.OK_WatchConnect);
        return 0;
    }

    private static void report(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LiveObs.onEvent(event, "");
            }
        });
    }
}
