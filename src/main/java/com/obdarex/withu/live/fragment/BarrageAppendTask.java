/*
 * Runnable that hands a batch of barrages to the fragment's barrage manager when run, and skips
 * the call when the list is null or empty.
 */
package com.obdarex.withu.live.fragment;

import java.util.List;

class BarrageAppendTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final List list;

    BarrageAppendTask(LiveCoverBaseFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.list != null && this.list.size() > 0) {
            this.fragment.barrageManager.addBarrages(this.list);
        }
    }
}
