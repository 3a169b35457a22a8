/*
 * Builds contact, friend, wallet and mobile-check requests and hands each to the ProcessManager
 * singleton through dispatchRequest. Every static method creates a RequestBundle with a fixed
 * request code, optionally attaches a Bundle of arguments under "key_" names, and returns nothing;
 * no state is kept between calls. Several methods share a code and differ only in argument shape:
 * requestUser and requestUsers both send 131080 with a "key_uids" long array, and sendFriendAdd
 * and sendFriendAddBatch both send 8208 with "key_gid" plus "key_uids".
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;

import java.util.ArrayList;

public class ContactSyncManager {
    /**
     * Wraps the single id in a one-element array so the receiver sees the same "key_uids" shape as
     * requestUsers; for example uid 42 goes out as [42].
     */
    public static void requestUser(long uid) {
        RequestBundle bundle = new RequestBundle(131080);
        Bundle args = new Bundle();
        args.putLongArray("key_uids", new long[] {uid});
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * Asks for the signed-in user's own card, the data the user's QR code is made of, as the QR
     * code screen does. The flag (a friend's scan or a group's) does not change the request.
     */
    public static void sendMyQrcode(boolean friend) {
        requestUser(LoginUserManager.getInstance().getUid());
    }

    /**
     * The caller's array is placed in the Bundle as given; an empty array produces a request for
     * no users rather than being skipped.
     */
    public static void requestUsers(long[] uidArray) {
        RequestBundle bundle = new RequestBundle(131080);
        Bundle args = new Bundle();
        args.putLongArray("key_uids", uidArray);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    public static void sendFriendAdd(long gid, long uid) {
        // Same one-element-array shape as requestUser, with the group id added under "key_gid".
        RequestBundle bundle = new RequestBundle(8208);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        args.putLongArray("key_uids", new long[] {uid});
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * Batch form of sendFriendAdd: one group id with any number of user ids under "key_uids", sent
     * as a single request with code 8208.
     */
    public static void sendFriendAddBatch(long gid, long[] uids) {
        RequestBundle bundle = new RequestBundle(8208);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        args.putLongArray("key_uids", uids);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * "key_touid" is shared with sendFriendConfirm; the request code and the extra "key_type" tell
     * the two apart.
     */
    public static void sendFriendRemove(long uid, int type) {
        RequestBundle bundle = new RequestBundle(8205);
        Bundle args = new Bundle();
        args.putLong("key_touid", uid);
        args.putInt("key_type", type);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * Argument-free requests never call setArgs, so the bundle reaches dispatchRequest without an
     * args Bundle; the same holds for requestFindUserInvites and requestWalletInfo.
     */
    public static void requestContacts() {
        RequestBundle bundle = new RequestBundle(8206);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    public static void requestFindUserInvites() {
        RequestBundle bundle = new RequestBundle(8204);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * Carries only "key_touid"; with code 8207 and no "key_type" this is what separates it from
     * sendFriendRemove.
     */
    public static void sendFriendConfirm(long uid) {
        RequestBundle bundle = new RequestBundle(8207);
        Bundle args = new Bundle();
        args.putLong("key_touid", uid);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    public static void sendWeixinBind(String code) {
        RequestBundle bundle = new RequestBundle(8209);
        Bundle args = new Bundle();
        args.putString("key_code", code);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    public static void requestWalletInfo() {
        RequestBundle bundle = new RequestBundle(8210);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * The amount goes out as a double under "key_money"; sendPayDraw uses the same key and differs
     * only by request code 8212 instead of 8211.
     */
    public static void sendPayMatchDeduct(double money) {
        RequestBundle bundle = new RequestBundle(8211);
        Bundle args = new Bundle();
        args.putDouble("key_money", money);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    public static void sendPayDraw(double money) {
        RequestBundle bundle = new RequestBundle(8212);
        Bundle args = new Bundle();
        args.putDouble("key_money", money);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    /**
     * The list is stored with putStringArrayList under "key_mobiles", so the request carries it as
     * a string list rather than an array.
     */
    public static void requestMobileCheck(ArrayList<String> mobileArray) {
        RequestBundle bundle = new RequestBundle(8213);
        Bundle args = new Bundle();
        args.putStringArrayList("key_mobiles", mobileArray);
        bundle.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }
}
