package com.obdarex.withu.fragment;

import com.obdarex.withu.album.MessageTextUtils;

class FeedUserFlowNameTask implements Runnable {
    final FeedUserFlowUserCallback parent;

    FeedUserFlowNameTask(final FeedUserFlowUserCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // flowUser may be null here when uid was not in the array.
        String name = MessageTextUtils.getDisplayName(parent.fragment.groupInfo, parent.fragment.flowUser);
        parent.fragment.titleView.setText(name);
    }
}
