/*
 * Stores changed contact data on the praise list screen as its friend cache and refreshes the
 * adapter on the UI thread. A null or empty update is ignored, so the earlier contacts are never
 * cleared by it.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.GroupCache;

class PraiseCountListener implements GroupCache.GroupCacheListener {
    final FeedPraiseListActivity activity;

    PraiseCountListener(FeedPraiseListActivity feedPraiseListActivity) {
        this.activity = feedPraiseListActivity;
    }

    @Override
    public void onGroupsChanged(LongSparseArray<Contact> cache) {
        if (cache != null && cache.size() > 0) {
            this.activity.friendCache = cache;
            this.activity.runOnUiThread(new PraiseCountNotifyRunnable(this));
        }
    }
}
