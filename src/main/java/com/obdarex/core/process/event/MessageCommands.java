/*
 * Static helpers that each build a RequestBundle with a fixed code, put the arguments into a
 * Bundle under fixed keys, and pass it to the ProcessManager singleton through dispatchRequest.
 * Every target method writes key_totype, key_toid and key_gid the same way, so a receiver reads
 * the target alike for codes 1048578 to 1048581. No state is kept between calls.
 */
package com.obdarex.core.process.event;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;

public class MessageCommands {

    /**
     * Dispatches code 1048577 without calling setArgs, so the request carries only its code.
     */
    public static void sendPing() {
        RequestBundle bundle = new RequestBundle(1048577);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    public static void sendTypedTarget(int toType, long toId, long groupId, int type) {
        RequestBundle bundle = new RequestBundle(1048578);
        Bundle args = new Bundle();
        args.putInt("key_totype", toType);
        args.putLong("key_toid", toId);
        args.putLong("key_gid", groupId);
        args.putInt("key_type", type);
        // setArgs must run before dispatchRequest so that the arguments go out with the request.
        bundle.setArgs(args);

        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * Uses the same target and type keys as sendTypedTarget and adds the text under key_content.
     */
    public static void sendContentMessage(int toType, long toId, long groupId, String text, int type) {
        RequestBundle bundle = new RequestBundle(1048579);
        Bundle args = new Bundle();
        args.putInt("key_totype", toType);
        args.putLong("key_toid", toId);
        args.putLong("key_gid", groupId);
        args.putString("key_content", text);
        args.putInt("key_type", type);
        bundle.setArgs(args);

        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * Sends only the three target keys, with no type.
     */
    public static void sendToTarget(int toType, long toId, long groupId) {
        RequestBundle bundle = new RequestBundle(1048580);
        Bundle args = new Bundle();
        args.putInt("key_totype", toType);
        args.putLong("key_toid", toId);
        args.putLong("key_gid", groupId);
        bundle.setArgs(args);

        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * Puts the topped flag under key_placed_top next to the type and target keys, so one request
     * can both set and clear it.
     */
    public static void sendPlacedTop(int toType, long toId, long groupId, int type, boolean topped) {
        RequestBundle bundle = new RequestBundle(1048581);
        Bundle args = new Bundle();
        args.putInt("key_totype", toType);
        args.putLong("key_toid", toId);
        args.putLong("key_gid", groupId);
        args.putBoolean("key_placed_top", topped);
        args.putInt("key_type", type);
        bundle.setArgs(args);

        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * The range is stored under "key_type", the key that the other methods use for a type.
     */
    public static void sendTimeQuery(int range, long startTime) {
        // Carries no target keys, only key_type and key_time, under code 57348.
        RequestBundle bundle = new RequestBundle(57348);
        Bundle args = new Bundle();
        args.putInt("key_type", range);
        args.putLong("key_time", startTime);
        bundle.setArgs(args);

        ProcessManager.getInstance().dispatchRequest(bundle);
    }
}
