package com.obdarex.withu.album;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.GroupSummary;
import com.obdarex.core.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the group list state and turns it into rows of three for the view. Each listener callback
 * only posts a Runnable to the main looper, so the cached fields below are written on the main
 * thread.
 */
public class GroupListPresenter implements
        RelationListCache.Listener,
        MemberListCache.Listener,
        BannerManager.BannerListener,
        WorldNotifyCache.WorldNotifyListener {

    public enum ItemType {
        ItemType_SelfGroup,
        ItemType_FollowGroup,
    }
    public static class GroupItem {
        public ItemType type;
        public GroupInfo selfGroup1;
        public GroupInfo selfGroup2;
        public GroupInfo selfGroup3;
        public GroupSummary followGroup1;
        public GroupSummary followGroup2;
        public GroupSummary followGroup3;

        /**
         * Self rows swap this for the shared selfUnread instance; follow rows keep this empty one.
         */
        public LongSparseArray<Long> unreadCounts = new LongSparseArray<>();
    }

    public interface ViewCallback {
        void onItemsBuilt(List<GroupItem> items);
        void onSelfCountChanged(int count);
        void onFollowCountChanged(int count);
    }

    private ViewCallback callback;
    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public void registerListeners() {
        AlbumManager.getInstance().getMemberListCache().addListener(this);
        AlbumManager.getInstance().getRelationListCache().addListener(this);
        AlbumManager.getInstance().getWorldNotifyCache().addListener(this);
        BannerManager.getInstance().addListener(this);
    }
    public void unregisterListeners() {
        AlbumManager.getInstance().getMemberListCache().removeListener(this);
        AlbumManager.getInstance().getRelationListCache().removeListener(this);
        AlbumManager.getInstance().getWorldNotifyCache().removeListener(this);
        BannerManager.getInstance().release();
    }

    /**
     * Replays the last sessions and apply items, so the self count is recomputed without waiting
     * for new data.
     */
    public void reload() {
        AlbumManager.getInstance().getWorldNotifyCache().refresh();
        onDataChanged(groupSessions, groupInfos);
    }

    /**
     * Package-private so the updater Runnables can swap them in; null until the first update
     * arrives.
     */
    List<GroupInfo> selfGroups; // 本地缓存；每次数据改变时就更新
    LongSparseArray<Long> selfUnread = new LongSparseArray<>(); // 本地缓存，每次数据改变时就更新
    List<GroupSummary> followGroups; // 本地缓存；每次数据改变时就更新
    LongSparseArray<Long> followUnread = new LongSparseArray<>(); // 本地缓存，每次数据改变时就更新

    final void buildItems() {
        if (selfGroups != null) {
            MessageTextUtils.applyTopOrder(selfGroups, followUnread);
        }
        List<GroupItem> items = new ArrayList<>(10);
        // Rows hold three cells. With 4 groups and the header open, the list grows to 5 and gives
        // [g1,g2,g3] and [g4,placeholder,null].
        if (selfGroups != null) {
            List<GroupInfo> selfGroups2 = new ArrayList<>(selfGroups);
            // From three groups on, the flag is stored as open, so the header also stays open in
            // later builds.
            if (selfGroups.size() >= 3) {
                setCreateHeaderClosed(false);
            }
            if (!isCreateHeaderClosed()) {
                // Id -1 marks the create-group cell.
                GroupInfo placeholder = new GroupInfo();
                placeholder.setId(-1L);
                selfGroups2.add(placeholder);
            }
            for (int i=0; i<selfGroups2.size(); i+=3) {
                GroupItem item = new GroupItem();
                item.type = ItemType.ItemType_SelfGroup;
                item.selfGroup1 = selfGroups2.get(i);
                item.selfGroup2 = i+1<selfGroups2.size() ? selfGroups2.get(i+1) : null;
                item.selfGroup3 = i+2<selfGroups2.size() ? selfGroups2.get(i+2) : null;
                item.unreadCounts = selfUnread;
                items.add(item);
            }
        } else if (!isCreateHeaderClosed()) {
            GroupInfo placeholder = new GroupInfo();
            placeholder.setId(-1L);
            GroupItem item = new GroupItem();
            item.type = ItemType.ItemType_SelfGroup;
            item.selfGroup1 = placeholder;
            items.add(item);
        }
        // Null and empty follow lists both add no rows.
        if (followGroups != null && followGroups.size() > 0) {
            for (int i=0; i<followGroups.size(); i+=3) {
                GroupItem item = new GroupItem();
                item.type = ItemType.ItemType_FollowGroup;
                item.followGroup1 = followGroups.get(i);
                item.followGroup2 = i+1<followGroups.size() ? followGroups.get(i+1) : null;
                item.followGroup3 = i+2<followGroups.size() ? followGroups.get(i+2) : null;
                items.add(item);
            }
        }
        if (callback != null) {
            callback.onItemsBuilt(items);
        }
    }
    void notifySelfCount(int count) {
        if (callback != null) {
            callback.onSelfCountChanged(count);
        }
    }
    void notifyFollowCount(int count) {
        if (callback != null) {
            callback.onFollowCountChanged(count);
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onSelfGroupsChanged(List<GroupInfo> groups) {
        mainHandler.post(new SelfGroupsUpdater(this, groups));
    }

    /**
     * Kept as given, not copied, so reload can post them again.
     */
    private List<com.obdarex.core.process.db.entity.GroupItem> groupSessions;
    private List<GroupApplyItem> groupInfos;
    @Override
    public void onDataChanged(List<com.obdarex.core.process.db.entity.GroupItem> groupSessions, List<GroupApplyItem> groupInfos) {
        this.groupSessions = groupSessions;
        this.groupInfos = groupInfos;
        mainHandler.post(new UnreadCountUpdater(this, groupSessions, groupInfos));
    }
    @Override
    public void onHashChanged(boolean changed) {

    }

    @Override
    public void onCountsChanged(LongSparseArray<Long> selfAlbumCounts, LongSparseArray<Long> totalCounts, LongSparseArray<Long> followAlbumCounts) {
        mainHandler.post(new UnreadMapUpdater(this, selfAlbumCounts, followAlbumCounts, totalCounts));
    }

    @Override
    public void onBannersChanged(List<GroupSummary> groups) {
        mainHandler.post(new FollowGroupsUpdater(this, groups));
    }

    // 新建群广告条常驻的标记保存
    private static final String KEY_GROUPSSTREAM_CLOSE_CREATE_HEADER = "key_grouplist_close_create_header";
    /**
     * Defaults to true, so the header stays hidden until it is set to false.
     */
    public static boolean isCreateHeaderClosed() {
        return PreferenceStore.getInstance().getBoolean(KEY_GROUPSSTREAM_CLOSE_CREATE_HEADER, true);
    }
    public static void setCreateHeaderClosed(boolean removed) {
        PreferenceStore.getInstance().putValue(KEY_GROUPSSTREAM_CLOSE_CREATE_HEADER, removed);
    }

    /**
     * Reopens the create header and rebuilds from the cached data.
     */
    public void resetAndBuild() {
        setCreateHeaderClosed(false);
        buildItems();
    }
}
