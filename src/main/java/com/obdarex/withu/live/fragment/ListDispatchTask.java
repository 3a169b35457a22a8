/*
 * Runnable that forwards a barrage list to the fragment's chat view, rather than the barrage
 * manager, with no null or empty check.
 */
package com.obdarex.withu.live.fragment;

import java.util.List;

class ListDispatchTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final List list;

    ListDispatchTask(LiveCoverBaseFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        this.fragment.chatView.addBarrages(this.list);
    }
}
