/*
 * Builds group feed and paging requests, each a RequestBundle with a code from 36865 to 36875, and
 * dispatches them through the ProcessManager singleton. Each method fills an optional Bundle of
 * "key_" arguments and returns immediately, with no shared state. Some calls reuse keys under
 * different codes: open and close both send "key_gid", requestByPullType and requestPulled both
 * send "key_pulltype", and requestPage and sendRidPage both send "key_page".
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;

public class GroupFollowSync {
    public static void sendContent(String content) {
        RequestBundle request = new RequestBundle(36865);
        Bundle args = new Bundle();
        args.putString("key_content", content);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * sendGroupOpen and sendGroupClose send an identical Bundle; only the request code, 36866 or
     * 36867, tells the receiver which action is meant.
     */
    public static void sendGroupOpen(long gid) {
        RequestBundle request = new RequestBundle(36866);
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    public static void sendGroupClose(long groupId) {
        RequestBundle request = new RequestBundle(36867);
        Bundle args = new Bundle();
        args.putLong("key_gid", groupId);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * No arguments are attached, so requestFirstPage, requestRefresh and requestStop are told
     * apart purely by their codes.
     */
    public static void requestFirstPage() {
        RequestBundle request = new RequestBundle(36868);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    public static void requestRefresh() {
        RequestBundle request = new RequestBundle(36869);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * Sends only the pull type; requestPulled sends the same key together with a time and a size
     * under code 36873.
     */
    public static void requestByPullType(int pullType) {
        RequestBundle request = new RequestBundle(36871);
        Bundle args = new Bundle();
        args.putInt("key_pulltype", pullType);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * The boolean is stored under the generic key "key_flag_boolean" alongside the page number and
     * user id.
     */
    public static void requestPage(int page, long uid, boolean agree) {
        RequestBundle request = new RequestBundle(36872);
        Bundle args = new Bundle();
        args.putInt("key_page", page);
        args.putLong("key_uid", uid);
        args.putBoolean("key_flag_boolean", agree);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * Time is a long and the type and size are ints, so the receiver must read them with the
     * matching typed getters.
     */
    public static void requestPulled(long time, int pullType, int pullSize) {
        RequestBundle request = new RequestBundle(36873);
        Bundle args = new Bundle();
        args.putLong("key_time", time);
        args.putInt("key_pulltype", pullType);
        args.putInt("key_pullsize", pullSize);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    public static void requestStop() {
        RequestBundle request = new RequestBundle(36874);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * Pairs a long id under "key_rid" with a page number, using the same "key_page" key as
     * requestPage but code 36875.
     */
    public static void sendRidPage(long rid, int page) {
        RequestBundle request = new RequestBundle(36875);
        Bundle args = new Bundle();
        args.putLong("key_rid", rid);
        args.putInt("key_page", page);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }
}
