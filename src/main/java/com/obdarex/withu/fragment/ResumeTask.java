package com.obdarex.withu.fragment;

import com.obdarex.withu.album.AlbumManager;

/**
 * Marks the user logged in and loads feeds; attaches to the photo helper only if it holds this
 * group.
 */
class ResumeTask implements Runnable {

    final FeedFlowFragment fragment;

    ResumeTask(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void run() {
        fragment.isLoggedIn = true;
        if (AlbumManager.getInstance().getPhotoHelper().contains(fragment.groupId)) {
            AlbumManager.getInstance().getPhotoHelper().attach(fragment);
        }
        FeedFlowFragment.loadFeeds(fragment, false);
    }
}
