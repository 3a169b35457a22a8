/*
 * Runnable that calls the cover record fragment's showHeadsetTip when it runs.
 */
package com.obdarex.withu.live.fragment;

class RefreshTask implements Runnable {
    final LiveCoverRecordFragment fragment;

    RefreshTask(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showHeadsetTip();
    }
}
