/*
 * Deferred step that sizes the panels for the tapped view and then swaps the layout's current
 * fragment into the panel container. Nothing happens when no fragment is set.
 */
package com.obdarex.withu.views;

import android.view.View;

class FeedFragmentSwitchTask implements Runnable {
    final CustomFeedDetailModeLayout layout;
    final View view;

    FeedFragmentSwitchTask(CustomFeedDetailModeLayout feedDetailModeLayout, View view) {
        layout = feedDetailModeLayout;
        this.view = view;
    }

    public void run() {
        if (layout.currentFragment != null) {
            layout.adjustPanelHeights(view.getId(), true);
            // Tagged with the fragment's simple class name. Allowing state loss keeps a
            // late-running post from throwing if the activity has already saved its state.
            layout.fragmentManager.beginTransaction().replace(layout.panelContainer.getId(),
                layout.currentFragment, layout.currentFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
