/*
 * Lazily builds and holds one user's album helpers: relation, member and notify caches, a
 * contact-pair loader, and a single-thread async loader with a disk cache. Each getter creates its
 * object on the first call and returns the same one until clearUid runs. clearUid, which overrides
 * a UserBoundListener hook, drops every held helper, unregistering the contact-pair loader and the
 * NotificationCache instance on the way, so the next getter call builds fresh ones.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.UserBoundListener;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.sdk.loader.AsyncLoader;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.core.util.Logger;

import java.util.List;

public class AlbumManager extends UserBoundListener {
    private static final String TAG = AlbumManager.class.getSimpleName();

    private static AlbumManager instance;

    private RelationListCache relationListCache;
    private DualEntityLoader contactPair;
    private MemberListCache memberListCache;
    private WorldNotifyCache worldNotifyCache;
    private AsyncLoader executor;

    private AlbumManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; clearUid resets the helpers it holds but never the instance itself.
     */
    public static AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    /**
     * Static and public, so it is shared by every caller; clearUid does not clear it.
     */
    public static List<JyGroupAlbumPhoto> photos;

    public RelationListCache getRelationListCache() {
        if (relationListCache == null) {
            relationListCache = new RelationListCache();
        }
        return relationListCache;
    }

    /**
     * Any current loader is unregistered before it is replaced, whatever its ids.
     * A new loader is built on every call either way.
     */
    public DualEntityLoader openContactPair(long firstId, long secondId) {
        if (contactPair != null) {
            contactPair.unregister();
            contactPair = null;
        }
        contactPair = new DualEntityLoader(firstId, secondId);
        return contactPair;
    }

    public MemberListCache getMemberListCache() {
        if (memberListCache == null) {
            memberListCache = new MemberListCache();
        }
        return memberListCache;
    }

    public WorldNotifyCache getWorldNotifyCache() {
        if (worldNotifyCache == null) {
            worldNotifyCache = new WorldNotifyCache();
        }
        return worldNotifyCache;
    }

    public AsyncLoader getExecutor() {
        if (executor == null) {
            // One worker thread with a LIFO queue, so the most recently queued task runs next;
            // results are cached under the helper's cache directory.
            AsyncLoader.Config config = new AsyncLoader.Builder()
                .setQueueType(AsyncLoader.QueueType.LIFO)
                .setThreadCount(1)
                .setCacheDir(CachePathHelper.getCacheDir())
                .setCacheEnabled(true)
                .build();
            executor = new AsyncLoader(config);
        }
        return executor;
    }

    @Override
    protected void clearUid() {
        super.clearUid();
        Logger.log("SingleInstanceManager", "destroyInstance");
        relationListCache = null;
        // Unregistered before the reference is dropped, in the same way openContactPair replaces a
        // loader.
        if (contactPair != null) {
            contactPair.unregister();
        }
        contactPair = null;
        memberListCache = null;
        worldNotifyCache = null;
        executor = null;

        // NotificationCache is not held in a field here, but it is unregistered along with the
        // user's other helpers.
        NotificationCache.getInstance().unregister();
    }
}
