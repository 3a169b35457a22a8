/*
 * Runnable that passes a barrage list to the fragment's barrage manager; unlike BarrageAppendTask,
 * it makes no null or empty check first.
 */
package com.obdarex.withu.live.fragment;

import java.util.List;

class ListAppendTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final List list;

    ListAppendTask(LiveCoverBaseFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        this.fragment.barrageManager.addBarrages(this.list);
    }
}
