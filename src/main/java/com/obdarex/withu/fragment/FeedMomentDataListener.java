/*
 * Stores changed group contacts as the fragment's user cache and posts a redraw of the whole
 * adapter to the UI thread.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.GroupCache;

class FeedMomentDataListener implements GroupCache.GroupCacheListener {
    final FeedMomentFragment fragment;

    FeedMomentDataListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupsChanged(final LongSparseArray<Contact> groups) {
        // A null or empty map is ignored, so the previous cache stays in use and no redraw
        // happens.
        if (null != groups && groups.size() > 0) {
            fragment.userCache = groups;
            fragment.activity.runOnUiThread(new FeedMomentRefreshTask(this));
        }
    }
}
