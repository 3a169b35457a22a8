/*
 * Stores changed group data from GroupCache as FeedDetailActivity's replyCache and asks the UI
 * thread to redraw the feed detail list.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.GroupCache;

/**
 * GroupCache listener that refreshes the adapter when group info changes.
 */
class FeedDetailLoadCallback implements GroupCache.GroupCacheListener {

    final FeedDetailActivity activity;

    FeedDetailLoadCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsChanged(LongSparseArray<Contact> cache) {
        // A null or empty cache is ignored and the previous replyCache is kept; otherwise
        // replyCache is set on the calling thread before the refresh is posted.
        if (cache != null && cache.size() > 0) {
            activity.replyCache = cache;
            activity.runOnUiThread(new FeedDetailAdapterRefreshTask(this));
        }
    }
}
