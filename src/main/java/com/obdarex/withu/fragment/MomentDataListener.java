/*
 * Stores group cache updates in the moment fragment's userCache and redraws its adapter on the UI
 * thread. A null or empty contact map is ignored, so the old cache stays.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.GroupCache;

class MomentDataListener implements GroupCache.GroupCacheListener {

    final FeedFriendMomentFragment fragment;

    MomentDataListener(FeedFriendMomentFragment feedFriendMomentFragment){
        fragment = feedFriendMomentFragment;
    }

    @Override
    public void onGroupsChanged(LongSparseArray<Contact> contacts) {
        if (contacts != null && contacts.size() > 0) {
            fragment.userCache = contacts;
            fragment.activity.runOnUiThread(new NotifyMomentAdapterTask(this));
        }
    }
}
