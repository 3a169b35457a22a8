/*
 * Keeps the latest recommendation categories and hands a copy of them to one listener. reload
 * sends GroupFollowSync.requestStop, and the answer comes back through onProcessEvent. On success
 * that method replaces the stored list with RecommendFilter's output and notifies; a failure
 * notifies with the stored list unchanged. setListener replays stored entries at once, and
 * unregister stops event delivery and drops the listener.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.BaseResult;
import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.core.process.db.entity.LiveListResult;
import com.obdarex.core.process.event.WorldRecommendResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendLoader implements ProcessListener {
    private ResultListener listener;
    private List<BaseResult> items;
    private static RecommendLoader instance = null;

    public interface ResultListener {
        void onResult(boolean success, List<BaseResult> items);
    }

    public RecommendLoader() {
        items = new ArrayList<BaseResult>();
        ProcessManager.getInstance().addListener(36874, this);
    }

    public static RecommendLoader getInstance() {
        if (instance == null) {
            instance = new RecommendLoader();
        }
        return instance;
    }

    /**
     * Unregisters this object and clears the stored instance, so the next getInstance builds and
     * registers a new one.
     */
    public void release() {
        if (instance != null) {
            unregister();
            instance = null;
        }
    }

    public void reload() {
        GroupFollowSync.requestStop();
    }

    public void unregister() {
        ProcessManager.getInstance().removeListener(36874, this);
        clearListener();
    }

    public synchronized void setListener(ResultListener listener) {
        this.listener = listener;
        if (items != null && !items.isEmpty()) {
            notifyListener(true, items);
        }
    }

    public synchronized void clearListener() {
        this.listener = null;
    }

    /**
     * The listener receives a copy, so later clears and refills of items do not change a list it
     * holds.
     */
    private synchronized void notifyListener(boolean success, List<BaseResult> items) {
        if (listener != null) {
            listener.onResult(success, new ArrayList<BaseResult>(items));
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity response) {
        if (response instanceof WorldRecommendResponse) {
            WorldRecommendResponse resultsResponse = (WorldRecommendResponse) response;
            if (resultsResponse.getResultCode() == 0) {
                List all = new ArrayList();
                List<GroupCategory> members = resultsResponse.getRecommends();
                LiveListResult session = resultsResponse.getActivities();
                // A null or empty category list keeps the previous entries and is still reported
                // as success.
                if (members != null && members.size() > 0) {
                    items.clear();
                    all.addAll(members);
                    // The activities entry is put first, but filterItems keeps only GroupCategory
                    // entries, so it never reaches items.
                    if (session != null) {
                        all.add(0, session);
                    }
                    List<BaseResult> filtered = RecommendFilter.filterItems(all);
                    items.addAll(filtered);
                }
                notifyListener(true, items);
            } else {
                notifyListener(false, items);
            }
        }
    }
}
