/*
 * Packs live-streaming requests for the dispatcher. Each static method creates a RequestBundle
 * with its own numeric request code, puts the caller's values into a Bundle under fixed "key_*"
 * names, attaches the Bundle and hands the request to the ProcessManager singleton. Nothing is
 * returned and no state is kept between calls, so any reply has to arrive by whatever path
 * ProcessManager uses. The key names and value types written here must match what the receiving
 * side reads, since a Bundle lookup under a wrong key or type finds nothing.
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.event.RequestBundle;

/**
 * Live command sender
 */
public class LiveCommandSender {

    /**
     * Sends a whole barrage object as one Parcelable under "key_livebrarrage", so the object has
     * to survive parcelling across the dispatch.
     */
    public static void sendBarrage(JyLiveBrarrage brarrage) {
        RequestBundle request = new RequestBundle(1114113);
        Bundle args = new Bundle();
        args.putParcelable("key_livebrarrage", brarrage);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * Carries only the group id. requestRoomList and requestChestList use the same "key_gid" key,
     * so they differ only by request code.
     */
    public static void requestLiveInit(long gid) {
        RequestBundle request = new RequestBundle(1114115);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    /**
     * Eight values go in under separate keys. The boolean moment is written as an int, so the
     * receiver must read "key_moment" with getInt, not getBoolean.
     */
    public static void requestLiveStart(long liveid, String cover, String coversize, String title,
                                    double longitude, double latitude, String address, boolean moment) {
        RequestBundle request = new RequestBundle(1114116);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        args.putString("key_cover", cover);
        args.putString("key_coversize", coversize);
        args.putString("key_title", title);
        args.putDouble("key_longitude", longitude);
        args.putDouble("key_latitude", latitude);
        args.putString("key_address", address);
        // For example, moment = true stores 1 and false stores 0.
        args.putInt("key_moment", moment ? 1 : 0);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    /**
     * Stop, join, leave and delete all send only "key_liveid" and differ only by request code, so
     * changing this key means changing all four.
     */
    public static void sendLiveStop(long liveid) {
        RequestBundle request = new RequestBundle(1114117);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    public static void requestRoomList(long gid) {
        RequestBundle request = new RequestBundle(1114118);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    public static void requestChestList(long gid) {
        RequestBundle request = new RequestBundle(1114119);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    public static void sendLiveJoin(long liveid) {
        RequestBundle request = new RequestBundle(1114120);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    public static void sendLiveLeave(long liveid) {
        RequestBundle request = new RequestBundle(1114121);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    /**
     * The offset goes with the live id so the receiver can pull barrage entries from that point.
     * The value is passed through unchanged.
     */
    public static void requestPullBarrage(long liveid,long offset) {
        RequestBundle request = new RequestBundle(1114126);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        args.putLong("key_offset", offset);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    /**
     * setArgs is never called here, so the request reaches the dispatcher with no argument Bundle
     * attached.
     */
    public static void requestGroupLive() {
        RequestBundle request = new RequestBundle(1114127);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    /**
     * The time value is stored as a long under "key_time", the same key name
     * NotifyCommandSender.requestMoments uses.
     */
    public static void requestRecommendList(long time) {
        RequestBundle request = new RequestBundle(1114130);
        Bundle args = new Bundle();
        args.putLong("key_time", time);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    public static void sendLiveCover(long liveid, String cover, String coversize) {
        // Uses the same "key_cover" and "key_coversize" keys as requestLiveStart, but under its own
        // request code.
        RequestBundle request = new RequestBundle(1114133);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        args.putString("key_cover", cover);
        args.putString("key_coversize", coversize);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    /**
     * The request code here is lower than sendLiveCover's, although this method comes after it.
     * Order in the file does not follow code order.
     */
    public static void requestLiveDelete(long liveid) {
        RequestBundle request = new RequestBundle(1114132);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
    public static void requestSwitchSound(long liveid, boolean flag) {
        RequestBundle request = new RequestBundle(1114134);
        Bundle args = new Bundle();
        args.putLong("key_liveid", liveid);
        // Unlike requestLiveStart, this flag is stored as a real boolean, under "key_flag_boolean".
        args.putBoolean("key_flag_boolean", flag);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

}
