/*
 * Packs message-level requests (delete, remove record, read-time update, call record) into
 * RequestBundles with fixed request codes and "key_*" arguments. It dispatches them through the
 * ProcessManager singleton without waiting for a result. No state is held, and each call is
 * independent.
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.RequestBundle;

/**
 * Message command sender
 */
public class MessageCommandSender {

    /**
     * The seq is sent as a double and msgId under "key_msglocalseq". sendRemoveMessageRecord uses
     * the same keys under a different request code, so keep both in step.
     */
    public static void sendDeleteMessage(int toType, long toId, long gid, double seq, long msgId) {
        RequestBundle request = new RequestBundle(196620);
        Bundle args = new Bundle();
        args.putInt("key_totype", toType);
        args.putLong("key_toid", toId);
        args.putLong("key_gid", gid);
        args.putDouble("key_seq", seq);
        args.putLong("key_msglocalseq", msgId);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * The same five arguments as sendDeleteMessage are sent under a different request code.
     */
    public static void sendRemoveMessageRecord(int toType, long toId, long gid, double seq, long msgId) {
        RequestBundle request = new RequestBundle(196621);
        Bundle args = new Bundle();
        args.putInt("key_totype", toType);
        args.putLong("key_toid", toId);
        args.putLong("key_gid", gid);
        args.putDouble("key_seq", seq);
        args.putLong("key_msglocalseq", msgId);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * The whole message is sent as a Parcelable rather than individual fields, so the receiver
     * sees every field of the message.
     */
    public static void sendReadTimeUpdate(JyMessage message) {
        RequestBundle request = new RequestBundle(196622);
        Bundle args = new Bundle();
        args.putParcelable("key_message", message);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * The time travels as a String under "key_time_str", unlike the long "key_time" used by other
     * senders. The int type and callType go in under separate keys.
     */
    public static void sendCallRecord(int toType, long toId, long gid, int type, String time, int callType) {
        RequestBundle request = new RequestBundle(196623);
        Bundle args = new Bundle();
        args.putInt("key_totype", toType);
        args.putLong("key_toid", toId);
        args.putLong("key_gid", gid);
        args.putInt("key_type", type);
        args.putString("key_time_str", time);
        args.putInt("key_call_type", callType);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
}
