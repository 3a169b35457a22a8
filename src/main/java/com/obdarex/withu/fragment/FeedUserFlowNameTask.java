package com.obdarex.withu.fragment;

import com.obdarex.withu.album.MessageTextUtils;

class FeedUserFlowNameTask implements Runnable {
    final FeedUserFlowUserCallback parent;

    FeedUserFlowNameTask(final FeedUserFlowUserCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // feedItem may be null here when uid was not in the array.
        String name = MessageTextUtils.getDisplayName(parent.fragment.userInfo, parent.fragment.feedItem);
        parent.fragment.titleView.setText(name);
    }
}
