package com.obdarex.core.process.action;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.event.RequestBundle;

/**
 * Requests of the feed notice, schedule and calendar screens. Their answers are the events of the
 * same codes (61456 notices, 61450 schedule answers).
 */
public class FeedProcessActions {

    public static void requestNoticeList(long gid, int type) {
        RequestBundle request = new RequestBundle(61456);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        args.putInt("key_type", type);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    public static void requestScheduleResult(long gid, long feedId) {
        RequestBundle request = new RequestBundle(61450);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        args.putLong("key_feedid", feedId);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * The detail of a group feed (type 0), as FeedCommands.requestFeedDetail asks it.
     */
    public static void requestFeedDetail(long gid, long feedId) {
        FeedCommands.requestFeedDetail(0, gid, feedId);
    }
}
