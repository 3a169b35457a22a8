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

    private RelationListCache tagHelper;
    private DualEntityLoader album;
    private MemberListCache photoHelper;
    private WorldNotifyCache albumHelper;
    private AsyncLoader executor;

    private AlbumManager() {
    }

    public static AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public static List<JyGroupAlbumPhoto> photos;

    public RelationListCache getTagHelper() {
        if (tagHelper == null) {
            tagHelper = new RelationListCache();
        }
        return tagHelper;
    }

    /**
     * Any current loader is unregistered before it is replaced, whatever its ids.
     * A new loader is built on every call either way.
     */
    public DualEntityLoader openAlbum(long albumId, long photoId) {
        if (album != null) {
            album.unregister();
            album = null;
        }
        album = new DualEntityLoader(albumId, photoId);
        return album;
    }

    public MemberListCache getPhotoHelper() {
        if (photoHelper == null) {
            photoHelper = new MemberListCache();
        }
        return photoHelper;
    }

    public WorldNotifyCache getAlbumHelper() {
        if (albumHelper == null) {
            albumHelper = new WorldNotifyCache();
        }
        return albumHelper;
    }

    public AsyncLoader getExecutor() {
        if (executor == null) {
            // One worker thread that takes the newest request first, so tasks run one at a time
            // and a recent request is not stuck behind older queued ones.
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
        tagHelper = null;
        if (album != null) {
            album.unregister();
        }
        album = null;
        photoHelper = null;
        albumHelper = null;
        executor = null;

        NotificationCache.getInstance().unregister();
    }
}
