package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.GroupMembersMapResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.ProcessManager;

import java.util.ArrayList;

/**
 * Listens for event 4138 and passes the map from each GroupMembersMapResponse to the callback.
 */
public class ChatCacheLoader implements ProcessListener {
    private CacheCallback callback;
    private LongSparseArray<ArrayList<UserInfo>> cache = new LongSparseArray<>();

    public ChatCacheLoader(CacheCallback callback) {
        // The listener is registered before requestAllGroupMembers, so a response that arrives
        // right after the command is already heard.
        ProcessManager.getInstance().addListener(4138, this);
        this.callback = callback;
        GroupCommands.requestAllGroupMembers();
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity entity) {
        if (entity instanceof GroupMembersMapResponse) {
            GroupMembersMapResponse response = (GroupMembersMapResponse) entity;
            // On a non-zero result code the previous cache is passed on unchanged. It starts out
            // empty, so the callback fires for every GroupMembersMapResponse, success or not.
            if (entity.getResultCode() == 0) {
                cache = response.getMap();
            }
            if (callback != null) {
                callback.onCacheLoaded(cache);
            }
        }
    }

    public interface CacheCallback {
        void onCacheLoaded(LongSparseArray<ArrayList<UserInfo>> cache);
    }
}
