/*
 * Keeps the list of followed-group summaries (banners) and pushes a copy of it to each registered
 * listener whenever it changes. Construction registers with the member list cache and with the
 * process manager for three event codes, then requests the first page; release undoes those
 * registrations. Successful list responses replace the list, add responses prepend one entry and
 * delete responses drop one. Every change first strips entries whose gid is among the user's own
 * group ids, then rebuilds the gid map and notifies.
 */
package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupFollowSync;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.GroupSummary;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.WorldFollowAddResponse;
import com.obdarex.core.process.event.WorldFollowDeleteResponse;
import com.obdarex.core.process.event.WorldFollowListResponse;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class BannerManager implements ProcessListener, MemberListCache.Listener {
    private static BannerManager instance = null;
    /**
     * Null until the first successful list response arrives; add and delete responses are ignored
     * while it is null.
     */
    private List<GroupSummary> banners;
    /**
     * Keyed by gid and rebuilt from banners before each notification and on each addListener;
     * getBannerMap hands out this same instance, so callers see later rebuilds.
     */
    private LongSparseArray<GroupSummary> bannerMap = new LongSparseArray<GroupSummary>();
    /**
     * Used as a weak set: the value is always 0, and a listener drops out once nothing else holds
     * it, even without removeListener.
     */
    private Map<BannerListener, Integer> listeners = new WeakHashMap<BannerListener, Integer>();
    /**
     * Ids from the last non-empty onSelfGroupsChanged list; banners with these gids are removed.
     */
    private Set<Long> hiddenIds = new HashSet<Long>();

    private BannerManager() {
        AlbumManager.getInstance().getMemberListCache().addListener(this);
        ProcessManager.getInstance().addListener(36868, this);
        ProcessManager.getInstance().addListener(36866, this);
        ProcessManager.getInstance().addListener(36867, this);
        init();
    }

    public static BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /**
     * Listeners registered on the old instance are not carried over; the next getInstance builds a
     * new one, which requests the first page again.
     */
    public static void release() {
        if (instance != null) {
            AlbumManager.getInstance().getMemberListCache().removeListener(instance);
            ProcessManager.getInstance().removeListener(36868, instance);
            ProcessManager.getInstance().removeListener(36866, instance);
            ProcessManager.getInstance().removeListener(36867, instance);
            instance = null;
        }
    }

    private void init() {
        GroupFollowSync.requestFirstPage();
    }

    /**
     * A listener added after the list is loaded gets the current list at once instead of waiting
     * for the next change; adding the same listener twice keeps one entry.
     */
    public synchronized void addListener(BannerListener listener) {
        if (listener != null) {
            listeners.put(listener, 0);
            rebuildMap();
            if (listener != null && banners != null) {
                listener.onBannersChanged(new ArrayList<GroupSummary>(banners));
            }
        }
    }

    public synchronized void removeListener(BannerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The map is rebuilt only when someone listens; each listener gets its own copy, so it may
     * keep or change it without touching banners.
     */
    private synchronized void notifyListeners() {
        if (listeners.size() > 0) {
            rebuildMap();
            for (BannerListener listener : listeners.keySet()) {
                if (listener != null) {
                    listener.onBannersChanged(new ArrayList<GroupSummary>(banners));
                }
            }
        }
    }

    /**
     * Matches are collected first and removed in one removeAll, so banners is not changed while it
     * is being iterated. Example: gids [5, 7, 9] with hidden {7} leave [5, 9] and return true;
     * with hidden {4} nothing changes and it returns false.
     */
    private boolean removeHiddenBanners() {
        if (banners == null || banners.isEmpty() || hiddenIds == null || hiddenIds.isEmpty()) {
            return false;
        }
        List<GroupSummary> out = new ArrayList<GroupSummary>();
        for (GroupSummary banner : banners) {
            if (hiddenIds.contains(banner.getGid())) {
                out.add(banner);
            }
        }
        if (!out.isEmpty()) {
            banners.removeAll(out);
            return true;
        }
        return false;
    }

    @Override
    public void onSelfGroupsChanged(List<GroupInfo> groups) {
        // A null or empty group list leaves the previous hidden set in place. Otherwise the set
        // is replaced, not merged.
        if (groups != null && !groups.isEmpty()) {
            hiddenIds.clear();
            for (GroupInfo info : groups) {
                hiddenIds.add(info.getId());
            }
            if (removeHiddenBanners()) {
                notifyListeners();
            }
        }
    }

    @Override
    public synchronized void onProcessEvent(ResponseEntity response) {
        // Responses with a non-zero result code change nothing and send no notification.
        if (response.getResultCode() == 0) {
            if (response instanceof WorldFollowListResponse) {
                WorldFollowListResponse roomListResponse = (WorldFollowListResponse) response;
                // A null follow list yields an empty, non-null list, which listeners receive as an
                // empty banner list.
                banners = new ArrayList<GroupSummary>();
                if (roomListResponse.getFollows() != null) {
                    banners.addAll(roomListResponse.getFollows());
                }
                removeHiddenBanners();
                notifyListeners();
            } else if (response instanceof WorldFollowAddResponse && banners != null) {
                WorldFollowAddResponse roomJoinRequest = (WorldFollowAddResponse) response;
                if (roomJoinRequest.getFollow() != null) {
                    // The new entry goes to the front; if its gid is hidden, the next call removes
                    // it again, but listeners are still notified.
                    banners.add(0, roomJoinRequest.getFollow());
                    removeHiddenBanners();
                    notifyListeners();
                }
            } else if (response instanceof WorldFollowDeleteResponse && banners != null) {
                WorldFollowDeleteResponse roomLeaveRequest = (WorldFollowDeleteResponse) response;
                // The loop returns straight after the removal, so the iterator never advances over
                // a changed list; only the first entry with the gid is removed.
                for (GroupSummary banner : banners) {
                    if (banner.getGid() == roomLeaveRequest.getGroupId()) {
                        banners.remove(banner);
                        removeHiddenBanners();
                        notifyListeners();
                        return;
                    }
                }
            }
        }
    }

    private void rebuildMap() {
        if (banners == null || banners.isEmpty()) {
            bannerMap.clear();
        } else {
            bannerMap.clear();
            for (GroupSummary banner : banners) {
                bannerMap.put(banner.getGid(), banner);
            }
        }
    }

    public LongSparseArray<GroupSummary> getBannerMap() {
        return bannerMap;
    }

    public interface BannerListener {
        void onBannersChanged(List<GroupSummary> banners);
    }
}
