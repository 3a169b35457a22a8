package com.obdarex.withu.fragment;

import com.obdarex.withu.album.AlbumManager;

/**
 * Marks the user logged in and redraws the bottom bar; once the member list holds this group the
 * fragment stops watching that list.
 */
class ResumeTask implements Runnable {

    final FeedFlowFragment fragment;

    ResumeTask(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void run() {
        fragment.isLoggedIn = true;
        if (AlbumManager.getInstance().getMemberListCache().containsGroup(fragment.groupId)) {
            AlbumManager.getInstance().getMemberListCache().removeListener(fragment);
        }
        FeedFlowFragment.refreshBottomBar(fragment, false);
    }
}
