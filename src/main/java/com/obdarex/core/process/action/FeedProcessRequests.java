package com.obdarex.core.process.action;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;

/**
 * Requests of the group feed calendar.
 */
public class FeedProcessRequests {

    /**
     * The schedules of the month that contains time; the answer is event 32769.
     */
    public static void requestMonthFeeds(long gid, long time) {
        RequestBundle request = new RequestBundle(32769);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        args.putLong("key_time", time);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
}
